/*
 * Reads Build.VERSION.SDK_INT into sdkVersion once, when the class loads.
 */
package preferences;

import android.os.Build;

public abstract class DeviceInfo {

    public static final int sdkVersion;

    static {
        sdkVersion = Build.VERSION.SDK_INT;
    }
}

package preferences;

import android.os.Build;

/**
 * Holds the device SDK level read once at class load.
 */
public abstract class DeviceInfo {

    public static final int sdkVersion;

    static {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        sdkVersion = Build.VERSION.SDK_INT;
    }
}

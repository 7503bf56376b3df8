/*
 * Chooses the relative shared-storage folder for recordings once, at class load; the result always
 * ends in a slash. From API 31 every device gets the Recordings directory. Earlier releases get
 * Music, with an extra my_sounds level for the one device group picked out by the brand, model and
 * manufacturer checks. Brand, model and manufacturer comparisons all ignore case.
 */
package app.recorder;

import android.os.Build;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class RecordingPaths {

    public static final String recordDirectory;

    static {
        String suffix;
        resolve: {
            if (!StringsKt.equals(Build.BRAND, "GOOGLE", true)) {
                String model = Build.MODEL;
                Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                // LG devices other than Nexus/Pixel use a my_sounds subfolder before API 31
                if (!StringsKt.contains(model, "NEXUS", true) &&
                    !StringsKt.contains(model, "PIXEL", true) &&
                    StringsKt.equals(Build.MANUFACTURER, "LGE", true)) {
                    if (Build.VERSION.SDK_INT >= 31)
                        suffix = Environment.DIRECTORY_RECORDINGS + "/TPhoneCallRecords/";
                    else
                        suffix = Environment.DIRECTORY_MUSIC + "/TPhoneCallRecords/my_sounds/";
                    break resolve;
                }
            }
            // Reached by every other device. On API 30 this gives Music/TPhoneCallRecords/, and on
            // API 31 it gives Recordings/TPhoneCallRecords/.
            if (Build.VERSION.SDK_INT >= 31)
                suffix = Environment.DIRECTORY_RECORDINGS + "/TPhoneCallRecords/";
            else
                suffix = Environment.DIRECTORY_MUSIC + "/TPhoneCallRecords/";
        }
        recordDirectory = suffix;
    }
}

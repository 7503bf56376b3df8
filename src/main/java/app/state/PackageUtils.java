package app.state;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telecom.TelecomManager;

import app.recorder.PreferenceMigrator;

/**
 * Package and device state the screens check: battery optimisation, background restriction,
 * the dialer's install status and whether the tutorial was shown.
 */
public final class PackageUtils {

    /** Whether battery optimisation is still on for this app, so the exemption must be requested. */
    public static boolean shouldRequestIgnoreBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Whether the user restricted this app's background activity (API 28+). */
    public static boolean isBackgroundRestricted(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
    }

    /** The dialer's status: not installed, not the default phone app, or available. */
    public static InstallStatus getInstallStatus(Context context) {
        if (!isPackageInstalled(context, "com.skt.prod.dialer")) {
            return InstallStatus.NOT_INSTALLED;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null || !"com.skt.prod.dialer".equals(telecomManager.getDefaultDialerPackage())) {
            return InstallStatus.DEFAULT_DIALER_NEEDED;
        }
        return InstallStatus.AVAILABLE;
    }

    public static boolean isTutorialShown(Context context) {
        return PreferenceMigrator.instance.getBoolean("is_tutorial_shown");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

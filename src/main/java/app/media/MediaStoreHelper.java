package app.media;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.skt.prod.tphonerecorder.application.TPRApplication;

import java.io.File;
import java.security.MessageDigest;

import app.recorder.RecorderConfig;

/**
 * App-wide helpers: the application, the caller check, the idle notification, the recording
 * file in MediaStore or public storage, and permission checks.
 */
public abstract class MediaStoreHelper {

    /** How many numbered names are tried after the requested one is taken. */
    private static final int ALTERNATIVE_NAMES = 10;

    public static TPRApplication getApplication() {
        return TPRApplication.instance;
    }

    /**
     * True only for a dialer package whose signing certificate's SHA-256, Base64, is a trusted key.
     */
    public static boolean isAllowedCaller(Context context, String packageName) {
        if (!RecorderConfig.dialerPackages.contains(packageName)) {
            return false;
        }
        try {
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo.getApkContentsSigners();
            } else {
                signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            for (Signature signature : signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                if (RecorderConfig.trustedKeys.contains(Base64.encodeToString(digest, Base64.NO_WRAP))) {
                    return true;
                }
            }
        } catch (Exception e) {
            diagnostics.Logger.warn("MediaStoreHelper", "isAllowedCaller " + packageName + ": " + e);
        }
        return false;
    }

    /**
     * The IDLE foreground notification on channel "status"; silent when it replaces the one
     * already shown (a status change), not on the service's first start.
     */
    public static Notification buildNotification(boolean silent) {
        TPRApplication application = getApplication();
        return new NotificationCompat.Builder(application, "status")
                .setSmallIcon(2131165368)
                .setColor(application.getColor(2131034953))
                .setContentTitle(application.getString(2131820728))
                .setShowWhen(false)
                .setOngoing(true)
                .setSilent(silent)
                .build();
    }

    /**
     * API 29+: a pending audio item under dir named fileName, or the first free numbered
     * alternative; null when every name is taken.
     */
    public static Uri openRecordFileUri(Context context, String fileName, String dir) {
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        for (int i = 0; i <= ALTERNATIVE_NAMES; i++) {
            String name = alternativeName(fileName, i);
            try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                    new String[]{dir, name}, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    continue;
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            return context.getContentResolver().insert(collection, values);
        }
        return null;
    }

    /**
     * Below API 29: a new file under dir in public storage, or the first free numbered
     * alternative; null when every name is taken.
     */
    public static Uri openLegacyRecordFileUri(String fileName, String dir) throws java.io.IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        for (int i = 0; i <= ALTERNATIVE_NAMES; i++) {
            File file = new File(folder, alternativeName(fileName, i));
            if (file.createNewFile()) {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    /** 0 is the name itself; n puts "(n)" before the extension. */
    private static String alternativeName(String fileName, int n) {
        if (n == 0) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName + "(" + n + ")" : fileName.substring(0, dot) + "(" + n + ")" + fileName.substring(dot);
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(getApplication(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True while any of the permissions is not granted.
     */
    public static boolean needsPermission(String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return true;
            }
        }
        return false;
    }
}

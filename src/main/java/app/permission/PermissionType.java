/*
 * Binds each permission group to its group name, title and summary string ids, and the runtime
 * permissions whose grant decides it. The STORAGE list is picked once, by API level, when the enum
 * class is initialised. The constants are shared, so a {@code granted} value written by one caller
 * is seen by all.
 */
package app.permission;

import android.Manifest;
import android.os.Build;

import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.application.TPRApplication;

/**
 * The permission groups the app asks for: MICROPHONE and STORAGE are required, NOTIFICATIONS
 * (API 33+) is optional. {@link #granted} is kept current by {@link PermissionUtils#allGranted}.
 */
public enum PermissionType {
    MICROPHONE("android.permission-group.MICROPHONE", R.string.permission_microphone_title, R.string.permission_microphone_summary,
            new String[]{Manifest.permission.RECORD_AUDIO}),
    /**
     * STORAGE asks for READ_MEDIA_AUDIO on API 33+, READ_EXTERNAL_STORAGE alone on 29 to 32, and
     * adds WRITE_EXTERNAL_STORAGE below 29, where MediaStoreHelper writes recording files straight
     * to public storage.
     */
    STORAGE("android.permission-group.STORAGE", R.string.permission_storage_title, R.string.permission_storage_summary,
            Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
                    : Build.VERSION.SDK_INT >= 29 ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}),
    /**
     * Built on every API level, but PermissionRequestActivity adds it to its requests only on 33+.
     */
    NOTIFICATIONS("android.permission-group.NOTIFICATIONS", R.string.permission_notifications_title, R.string.permission_notifications_summary,
            new String[]{Manifest.permission.POST_NOTIFICATIONS});

    /**
     * Key under which waiting listeners are kept in PermissionUtils.requests.
     */
    public final String group;
    public final String[] permissions;
    /**
     * First entry of permissions, for example READ_EXTERNAL_STORAGE for STORAGE on API 29 to 32.
     */
    public final String permission;
    public final int titleId;
    public final int summaryId;
    /**
     * Mutable and false until the first allGranted call; after that it holds that call's result
     * for this group.
     */
    public boolean granted;

    /**
     * permissions must be non-empty, since its first entry is read here.
     */
    PermissionType(String group, int titleId, int summaryId, String[] permissions) {
        this.group = group;
        this.titleId = titleId;
        this.summaryId = summaryId;
        this.permissions = permissions;
        this.permission = permissions[0];
    }

    /**
     * Resolved on every call through TPRApplication.instance, so it needs the application's
     * onCreate to have run.
     */
    public String getTitle() {
        return TPRApplication.instance.getString(titleId);
    }

    public String getSummary() {
        return TPRApplication.instance.getString(summaryId);
    }
}

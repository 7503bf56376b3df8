package app.permission;

import app.media.MediaStoreHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checks the permission groups and keeps the activities waiting for them ({@link #requests},
 * listeners by group, guarded by {@link #lock}).
 */
public final class PermissionUtils {

    private static final PermissionType[] requiredPermissions = {PermissionType.MICROPHONE, PermissionType.STORAGE};
    /** Asked for once on API 33+. */
    public static final PermissionType[] optionalPermissions = {PermissionType.NOTIFICATIONS};

    public final Object lock = new Object();
    public final HashMap<String, ArrayList<PermissionListener>> requests = new HashMap<>();

    /**
     * Updates each group's {@code granted} and returns whether all of them are granted.
     */
    public static boolean allGranted(PermissionType[] types) {
        boolean all = true;
        for (PermissionType type : types) {
            boolean granted = !MediaStoreHelper.needsPermission(type.permissions);
            type.granted = granted;
            all &= granted;
        }
        return all;
    }

    public static PermissionType[] getRequiredPermissions() {
        return requiredPermissions;
    }
}

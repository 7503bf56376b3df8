package app.permission;

/**
 * Holds the one {@link PermissionUtils} instance.
 */
public final class PermissionUtilsHolder {
    public static final PermissionUtils instance = new PermissionUtils();
}

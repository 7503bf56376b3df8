package app.permission;

/**
 * Host that can tell whether a rationale should be shown for a permission.
 */
public interface PermissionRationaleHost {

    /**
     * @param permission the permission that was requested
     * @return whether a rationale should be shown for the {@code permission}
     */
    public boolean shouldShowRequestPermissionRationale(String permission);
}

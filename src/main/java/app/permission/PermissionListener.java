package app.permission;

/**
 * An activity waiting in {@link PermissionUtils#requests} for its permission groups.
 */
public interface PermissionListener {
    /** Whether the activity stays open once its groups are granted. */
    boolean keepOpen();
}

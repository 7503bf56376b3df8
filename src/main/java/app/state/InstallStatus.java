/*
 * Four install outcomes that callers compare against, such as AVAILABLE in MainFragment.
 */
package app.state;

public enum InstallStatus {
    AVAILABLE,
    NOT_INSTALLED,
    UPDATE_NEEDED,
    DEFAULT_DIALER_NEEDED
}

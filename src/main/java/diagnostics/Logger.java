/*
 * Thin wrappers over android.util.Log with no buffering or filtering of their own. The instance
 * methods take a tag or use AppLogger.APP_TAG. The static error and warn need no instance, which
 * is how MediaStoreHelper.isAllowedCaller logs.
 */
package diagnostics;

import android.util.Log;

import app.state.AppLogger;

/**
 * The app logger behind AppLogger.logger; every call writes to logcat.
 */
public final class Logger {

    public final void info(String tag, String message) {
        Log.i(tag, message);
    }

    public final void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Untagged calls go under the app tag.
     */
    public final void trace(String message) {
        Log.v(AppLogger.APP_TAG, message);
    }

    /**
     * Same fixed tag as trace; Log.w appends the throwable's stack trace to the message.
     */
    public final void w(String message, Throwable throwable) {
        Log.w(AppLogger.APP_TAG, message, throwable);
    }

    public final void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}

/*
 * Static logging front end that formats "[source]message", appends a stack trace when one is given
 * and prints to logcat under one shared tag. error and debug check minLevel before calling log,
 * and log checks it again. log is synchronized, so the chunks of two calls through it can't
 * interleave.
 */
package logging;

import android.util.Log;

import com.skt.prod.tphonerecorder.application.TPRApplication;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Logger {

    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Compared against Log priority numbers. With the default 7, error (6) and debug (4) both
     * return without logging until minLevel is lowered.
     */
    public static volatile int minLevel = 7;
    public static String tag;

    public static synchronized void log(String tag, String source, String message, int priority, Throwable throwable) {
        // Exceptions anywhere below are caught and dropped, so a logging failure doesn't reach the
        // caller.
        try {
            if (priority < minLevel) return;

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(source);
            sb.append("]");
            sb.append(message);
            if (throwable != null) {
                sb.append("\n");
                sb.append(Log.getStackTraceString(throwable));
            }
            // A 7000-character message prints as three chunks: 0 to 3000, 3000 to 6000 and 6000 to
            // 7000. i jumps by 3000 and end is clamped to the length.
            if (sb.length() > 3000) {
                // Split long messages into 3000-character chunks
                int n = sb.length();
                for (int i = 0; i < n; ) {
                    int j = i + 3000;
                    int end = j >= n ? n : j;
                    printToLogcat(tag, sb.substring(i, end), priority);
                    i = j;
                }
            } else {
                printToLogcat(tag, sb.toString(), priority);
            }
            for (Object o : listeners) {
                if (o == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        } catch (Exception ignored) {
        }
    }

    public static void error(String source, String message, Throwable throwable) {
        if (minLevel <= 6) {
            log(Logger.getTag(), source, message, 6, throwable);
        }
    }

    public static String getTag() {
        if (tag == null) {
            try {
                // Throws NullPointerException while the application instance is unset. The catch
                // then leaves tag null, so a later call tries again.
                TPRApplication.instance.getClass();
                tag = "TPhoneRecorder";
            } catch (Exception ignored) {
            }
        }
        return tag;
    }

    public static void debug(String source, String message) {
        // Priority 4 equals Log.INFO, so printToLogcat sends these messages through Log.i.
        if (minLevel <= 4) {
            log(Logger.getTag(), source, message, 4, null);
        }
    }

    public static boolean isLoggable(int priority) {
        return minLevel <= priority;
    }

    public static void printToLogcat(String tag, String message, int priority) {
        // A priority outside the five matched here, such as 7, prints nothing.
        if (priority == Log.DEBUG) {
            Log.d(tag, message);
        } else if (priority == Log.ERROR) {
            Log.e(tag, message);
        } else if (priority == Log.INFO) {
            Log.i(tag, message);
        } else if (priority == Log.VERBOSE) {
            Log.v(tag, message);
        } else if (priority == Log.WARN) {
            Log.w(tag, message);
        }
    }
}

/*
 * Logs each uncaught throwable at error level under the TPhoneRecorder tag, with its stack trace,
 * and then passes the same thread and throwable to the handler given at construction, so that
 * handler still runs after the log line.
 */
package app.crash;

import android.util.Log;

import com.skt.prod.tphonerecorder.application.TPRApplication;

public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public LoggingExceptionHandler(TPRApplication tPRApplication, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        Log.e("TPhoneRecorder", "UncaughtException: ", th);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // With a null handler the exception is only logged.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}

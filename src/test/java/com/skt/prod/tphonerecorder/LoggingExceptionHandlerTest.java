/*
 * Checks that TPRApplication.onCreate wraps whatever default uncaught-exception handler was
 * already in place. The wrapper must log the throwable at ERROR under tag "TPhoneRecorder" and
 * then pass the same throwable to the earlier handler. The default handler is process-wide, so the
 * test saves it and restores it in finally.
 */
package com.skt.prod.tphonerecorder;

import static org.junit.Assert.*;

import android.util.Log;
import app.crash.LoggingExceptionHandler;
import com.skt.prod.tphonerecorder.application.TPRApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingExceptionHandlerTest {
    // The application installs a handler that logs an uncaught exception, then hands it to the previous one.
    @Test public void logsThenHandsOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            // A recording lambda becomes the earlier handler before onCreate runs, so handedOn
            // captures exactly what the wrapper forwards.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            ((TPRApplication) RuntimeEnvironment.getApplication()).onCreate();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof LoggingExceptionHandler);
            RuntimeException crash = new RuntimeException("boom");
            // Invoked directly on the test thread, so no thread actually dies.
            installed.uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), handedOn);
            // Takes the first entry under the tag, which is this crash's log line.
            ShadowLog.LogItem item = ShadowLog.getLogsForTag("TPhoneRecorder").get(0);
            assertEquals(Log.ERROR, item.type);
            assertSame(crash, item.throwable);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}

/*
 * Touch listener that counts ACTION_DOWN taps against timing rules and shows the version toast on
 * a matching fifth tap. It returns false on every event, so it never consumes a touch.
 */
package app.tutorial;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.CommonToast;

// Shows the build version after a timed sequence of taps.
public final class VersionTapListener implements View.OnTouchListener
{
    /**
     * 0 means no reference tap, so the next tap is measured as a 0 ms gap.
     */
    public long lastTapTime;
    public int tapCount;

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        if (event.getAction() != MotionEvent.ACTION_DOWN)
        {
            return false;
        }
        else
        {
            long now = SystemClock.uptimeMillis();
            // The first tap after a reset always counts, because its gap reads 0.
            long diff = lastTapTime > 0L ? now - lastTapTime : 0L;
            lastTapTime = now;
            if (diff > 1000L)
            {
                // A gap over one second restarts the count at 1 and clears lastTapTime, so the
                // next tap reads a 0 ms gap and counts as tap 2 whatever its delay.
                lastTapTime = 0L;
                tapCount = 1;
            }
            else
            {
                int c = tapCount;
                // Taps 3 and 5 must come 500 to 1000 ms after the previous tap, while the others
                // need at most 1000 ms. For example, taps at 0, 300, 900, 1200 and 1800 ms reach
                // the toast, but a fifth tap at 1500 ms drops the count to 1.
                if ((c == 2 || c == 4) && diff < 500L)
                {
                    lastTapTime = 0L;
                    tapCount = 1;
                }
                else
                {
                    tapCount = c + 1;
                    // A count of 4 before this tap means this is the fifth tap, so the toast shows
                    // and the count goes back to 0.
                    if (c >= 4)
                    {
                        CommonToast.showText("Version Info : v2.3(23).master.520.samsung.release", Toast.LENGTH_LONG);
                        lastTapTime = 0L;
                        tapCount = 0;
                    }
                }
            }
            return false;
        }
    }
}

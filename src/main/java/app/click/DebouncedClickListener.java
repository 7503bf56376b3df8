/*
 * Wraps a ViewCallbackInvoker as a click listener that drops rapid repeat clicks and passes each
 * accepted view to the invoker.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener
{
    /**
     * Starts at 0, so the first click is accepted once uptime passes 500 ms; only accepted clicks
     * move it.
     */
    public long lastClickTime;
    public final ViewCallbackInvoker action;

    public DebouncedClickListener(ViewCallbackInvoker action)
    {
        this.action = action;
    }

    // Ignores clicks that follow the previous accepted one within 500 ms.
    @Override
    public final void onClick(View view)
    {
        long now = SystemClock.uptimeMillis();
        // The test is strict, so a click exactly 500 ms after the last accepted one is dropped.
        if (now - lastClickTime > 500L)
        {
            lastClickTime = now;
            Intrinsics.checkNotNullParameter(view, "view");
            action.invoke(view);
        }
    }
}

package app.dialog;

import android.content.Context;

/**
 * Creates a toast on the main thread for CommonToast.showToast calls made from other threads.
 */
public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String text;
    public final int duration;
    public final int yOffset;

    public ToastRunnable(Context context, String text, int duration, int yOffset) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.yOffset = yOffset;
    }

    @Override
    public final void run() {
        CommonToast.createToast(context, text, duration, yOffset);
    }
}

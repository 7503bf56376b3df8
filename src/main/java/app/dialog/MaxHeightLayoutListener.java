/*
 * Global layout listener registered by AlertBuilder.create on the dialog's content view; it runs
 * once, compares the laid-out height to the cap and lowers the layout height to the cap when the
 * content is taller.
 */
package app.dialog;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.skt.prod.tphonerecorder.application.TPRApplication;

/**
 * Limits the dialog's height to the screen height minus 120dp after the first layout.
 */
public final class MaxHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlertBuilder builder;
    public final AppAlertDialog dialog;

    public MaxHeightLayoutListener(AlertBuilder alertBuilder, AppAlertDialog appAlertDialog) {
        this.builder = alertBuilder;
        this.dialog = appAlertDialog;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AppAlertDialog appAlertDialog = this.dialog;
        // Removing itself first makes this a one-shot check, and setLayoutParams below then
        // triggers a further layout without calling it again.
        appAlertDialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Example: a 2400px screen at density 3 gives 2400 - 360 = 2040px; screen height comes
        // from the builder's context, the dp conversion from the application's metrics.
        int maxHeight = this.builder.context.getResources().getDisplayMetrics().heightPixels - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, TPRApplication.instance.getApplicationContext().getResources().getDisplayMetrics()));
        if (appAlertDialog.contentView.getHeight() > maxHeight) {
            ViewGroup.LayoutParams layoutParams = appAlertDialog.contentView.getLayoutParams();
            layoutParams.height = maxHeight;
            appAlertDialog.contentView.setLayoutParams(layoutParams);
        }
    }
}

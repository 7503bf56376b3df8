/*
 * Runs on every global layout of the title and keeps shrinking it while its first line is
 * ellipsized, until the floor is reached; the listener is never removed, so it becomes a no-op
 * once the title fits or hits the floor.
 */
package app.dialog;

import android.text.Layout;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

/**
 * Shrinks an ellipsized dialog title step by step, down to the given minimum size.
 */
public final class AutoSizeTextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppAlertDialog dialog;
    public final float minTextSize;
    public int shrinkCount = 0;

    public AutoSizeTextListener(AppAlertDialog appAlertDialog, float minTextSize) {
        this.dialog = appAlertDialog;
        this.minTextSize = minTextSize;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AppAlertDialog appAlertDialog = this.dialog;
        Layout layout = appAlertDialog.titleView.getLayout();
        if (layout != null) {
            float textSize = appAlertDialog.titleView.getTextSize();
            if (layout.getEllipsisCount(0) > 0) {
                float minSize = this.minTextSize;
                if (minSize < textSize) {
                    // After two 2px steps it jumps straight to the floor: with 40px text and a
                    // 32px floor, passes give 38, 36, then 32.
                    if (this.shrinkCount > 1) {
                        appAlertDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
                        return;
                    }
                    appAlertDialog.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(textSize - 2.0f, minSize));
                    this.shrinkCount++;
                }
            }
        }
    }
}

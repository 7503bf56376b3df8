/*
 * Each button's behavior is fixed by the code given when AppAlertDialog's constructor creates the
 * listener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Handles clicks on the dialog's negative (0), neutral (1) and positive (other) buttons.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final AppAlertDialog dialog;

    public DialogButtonListener(AppAlertDialog appAlertDialog, int action) {
        this.action = action;
        this.dialog = appAlertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            // Negative: the dialog closes first and the listener runs after, with BUTTON_NEGATIVE;
            // the dismissal lets DismissListener report 0 to any dismiss callback.
            case 0:
                AppAlertDialog negativeDialog = this.dialog;
                try {
                    // Exceptions while dismissing are ignored so the listener below still runs.
                    if (negativeDialog.isShowing()) {
                        negativeDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
                DialogInterface.OnClickListener onClickListener = negativeDialog.negativeListener;
                if (onClickListener != null) {
                    onClickListener.onClick(negativeDialog, DialogInterface.BUTTON_NEGATIVE);
                    return;
                }
                return;
            // Neutral only closes the dialog; no listener or result is involved.
            case 1:
                AppAlertDialog neutralDialog = this.dialog;
                try {
                    if (neutralDialog.isShowing()) {
                        neutralDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Positive: the listener runs before anything else, and with keepOpen set the dialog
            // stays open and no result is reported.
            default:
                AppAlertDialog positiveDialog = this.dialog;
                DialogInterface.OnClickListener positiveClick = positiveDialog.positiveListener;
                if (positiveClick != null) {
                    positiveClick.onClick(positiveDialog, DialogInterface.BUTTON_POSITIVE);
                }
                if (!positiveDialog.keepOpen) {
                    ResultCallback resultCallback = positiveDialog.dismissCallback;
                    if (resultCallback != null) {
                        // The callback gets 1 and is cleared before dismissing, so the dismiss
                        // listener finds it null and does not also report 0.
                        resultCallback.onResult(1);
                        positiveDialog.dismissCallback = null;
                    }
                    try {
                        if (positiveDialog.isShowing()) {
                            positiveDialog.dismiss();
                            return;
                        }
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
        }
    }
}

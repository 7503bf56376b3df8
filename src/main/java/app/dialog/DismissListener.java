/*
 * Dismiss listener whose code picks the owner type: code 0 reports result 0 to an AppAlertDialog's
 * dismiss callback, and any other code hands the dismissal to a DialogFragment's onDismiss when
 * the fragment still has a dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    /**
     * Dialog and Fragment both implement View.OnCreateContextMenuListener, so this one field type
     * can hold either owner.
     */
    public final View.OnCreateContextMenuListener owner;

    public DismissListener(View.OnCreateContextMenuListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Action 0 expects an AppAlertDialog as owner, and any other value a DialogFragment. A
        // mismatch throws ClassCastException.
        switch (this.action) {
            case 0:
                // The callback is not cleared here, so it receives 0 on every dismissal while it
                // is set.
                ResultCallback resultCallback = ((AppAlertDialog) this.owner).dismissCallback;
                if (resultCallback != null) {
                    resultCallback.onResult(0);
                    return;
                }
                return;
            default:
                DialogFragment dialogFragment = (DialogFragment) this.owner;
                Dialog dialog = dialogFragment.getDialog();
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog);
                    return;
                }
                return;
        }
    }
}

package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final View.OnCreateContextMenuListener listener;

    public DismissListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int action) {
        this.action = action;
        this.listener = onCreateContextMenuListener;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Action 0 expects an AppAlertDialog as listener, and any other value a DialogFragment. A
        // mismatch throws ClassCastException.
        switch (this.action) {
            case 0:
                ResultCallback resultCallback = ((AppAlertDialog) this.listener).dismissCallback;
                if (resultCallback != null) {
                    // Reports 0 unless the positive button already reported 1 and cleared the
                    // callback.
                    resultCallback.onResult(0);
                    return;
                }
                return;
            default:
                DialogFragment dialogFragment = (DialogFragment) this.listener;
                Dialog dialog = dialogFragment.getDialog();
                // Forwarded only while the fragment still holds its dialog.
                if (dialog != null) {
                    dialogFragment.onDismiss(dialog);
                    return;
                }
                return;
        }
    }
}

package app.permission;

import android.content.DialogInterface;

/**
 * Handles the "Cancel" button of the permission dialogs: dismisses the dialog and,
 * if requested, finishes the activity.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final PermissionBaseActivity activity;
    public final boolean finishOnCancel;

    public CancelClickListener(PermissionBaseActivity activity, boolean finishOnCancel) {
      this.activity = activity;
      this.finishOnCancel = finishOnCancel;
    }
  
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is always dismissed. The activity finishes only when the dialog was built
        // with finishOnCancel.
        dialog.dismiss();
        if (finishOnCancel) {
            activity.finish();
        }
    }
  }

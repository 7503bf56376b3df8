/*
 * Click listener whose integer code picks one of two actions on its target: code 0 closes an
 * AppAlertDialog if it is showing, and any other code collapses a Toolbar's expanded action view.
 * AlertBuilder uses code 0 for its single closing button.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The type of target depends on action: 0 dialog, any other value Toolbar. A mismatch
        // throws ClassCastException.
        switch (this.action) {
            case 0:
                AppAlertDialog appAlertDialog = (AppAlertDialog) this.target;
                // Any exception while checking or dismissing is dropped, so the click handler
                // never throws.
                try {
                    if (appAlertDialog.isShowing()) {
                        appAlertDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                ((Toolbar) this.target).collapseActionView();
                return;
        }
    }
}

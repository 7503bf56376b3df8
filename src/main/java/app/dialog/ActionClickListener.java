package app.dialog;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import actions.ClickAction;

import alert.ButtonController;

import menu.MenuEntry;

import toolbar.ExpandedPresenter;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The type of target depends on action: 0 dialog, 1 date picker j_2, 2 ButtonController, 3
        // ClickAction, any other value Toolbar. A mismatch throws ClassCastException.
        switch (this.action) {
            case 0:
                AppAlertDialog appAlertDialog = (AppAlertDialog) this.target;
                try {
                    if (appAlertDialog.isShowing()) {
                        appAlertDialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) this.target;
                int mode = calendar.d0;
                // Toggles d0 between 2 and 1; any other mode is left unchanged.
                if (mode == 2) {
                    calendar.Q(1);
                    return;
                } else {
                    if (mode == 1) {
                        calendar.Q(2);
                        return;
                    }
                    return;
                }
            case 2:
                ButtonController controller = (ButtonController) this.target;
                Button button = controller.button;
                // Posts message 1 carrying the controller's dialog to its handler.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 3:
                ((ClickAction) this.target).perform();
                return;
            default:
                ExpandedPresenter presenter = ((Toolbar) this.target).Q;
                // Collapses the expanded action view only when a presenter and an expanded item
                // both exist.
                MenuEntry menuEntry = presenter == null ? null : presenter.expandedItem;
                if (menuEntry != null) {
                    menuEntry.collapseActionView();
                    return;
                }
                return;
        }
    }
}

package app.permission;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.dialog.ResultCallback;
import logging.Logger;

import android.view.View;

/**
 * Requests the activity's pending permissions again when a dialog reports its result,
 * and pads the content view by the system bar and display cutout insets.
 */
public final class InsetsPaddingListener implements ResultCallback, OnApplyWindowInsetsListener {
    public final PermissionBaseActivity activity;

    public InsetsPaddingListener(PermissionBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // The result code is ignored: every dialog result re-runs the activity's stored request,
        // which again asks for the first group that is still not granted.
        this.activity.requestPermissionsFor(this.activity.permissions, this.activity.requestCode, this.activity.requestType, this.activity.showRationale);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // System bars and display cutout are combined in one mask, so each side gets the larger of
        // the two insets and content clears both.
        final Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        // This replaces any padding the view already had.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        if (Logger.isLoggable(4)) {
            Logger.debug(activity.logTag, "onApplyWindowInsets : " + systemBars);
        }
        // CONSUMED keeps the window insets from passing down to descendant views.
        return WindowInsetsCompat.CONSUMED;
    }

}

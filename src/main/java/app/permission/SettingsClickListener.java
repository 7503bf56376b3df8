/*
 * Opens the system application-details settings for this app from a permission dialog button and
 * shows a long toast naming the permission to allow there. It raises the activity's
 * needsPermissionCheck first, so onResume repeats the request when the user returns.
 */
package app.permission;

import app.dialog.CommonToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.application.TPRApplication;

/**
 * Handles the "Settings" button of the permission dialogs: opens the application details
 * settings and shows a toast naming the permission to allow there.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionBaseActivity activity;
    public final String permissionLabel;

    public SettingsClickListener(PermissionBaseActivity activity, String permissionLabel) {
        this.activity = activity;
        this.permissionLabel = permissionLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Set before leaving, so the return through onResume finds it already raised.
        activity.needsPermissionCheck = true;
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI targets this app's own details page; NEW_TASK starts settings in a task
        // of its own.
        intent.setData(Uri.parse("package:" + TPRApplication.instance.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        // The toast uses the application context, so it does not depend on the activity staying in
        // front.
        CommonToast.showToast(TPRApplication.instance, activity.getString(R.string.permission_not_allowed_and_go_to_settings, permissionLabel), Toast.LENGTH_LONG,
            TPRApplication.instance.getResources().getDimensionPixelSize(R.dimen.sub_text_size_8));
    }
  }

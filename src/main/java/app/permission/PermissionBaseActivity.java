/*
 * Drives runtime permission requests one group at a time for its subclasses and reacts to their
 * results. requestPermissionsFor stores the permission array, request code, request type and
 * rationale flag in fields, then asks the system for the first group not marked granted.
 * onRequestPermissionsResult and onActivityResult read those same fields to request the next
 * group, show a mandatory or settings dialog, show a toast, or finish the waiting request
 * activities. onResume repeats the request while needsPermissionCheck is set, which
 * SettingsClickListener raises before opening the app settings. onDestroy dismisses the held
 * dialog and recursively releases the content view.
 */
package app.permission;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.media.MediaStoreHelper;

import app.dialog.AlertBuilder;
import app.dialog.AppAlertDialog;
import app.dialog.CommonToast;
import app.dialog.ResultCallback;

import logging.Logger;
import preferences.DeviceInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.permissions.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A base {@link AppCompatActivity} that requests runtime permissions group by group via
 * {@link #requestPermissionsFor(PermissionType[], int, int, boolean)}, shows the rationale and
 * settings dialogs for denied permissions and pads its content view by the window insets.
 */
public abstract class PermissionBaseActivity extends AppCompatActivity implements PermissionRationaleHost {

    /**
     * Arguments of the latest requestPermissionsFor call, kept so the result handlers and
     * InsetsPaddingListener can repeat the same request.
     */
    public PermissionType[] permissions;
    public boolean showRationale;
    public View rootView;

    /**
     * currentRequest is the group last passed to requestPermissions, or null when no group is left
     * or the chosen group lists no permission strings.
     */
    public int requestCode;
    public int requestType;
    public PermissionType currentRequest;
    /**
     * The one permission dialog held at a time: showPermissionDialog replaces it and onDestroy
     * dismisses it.
     */
    public AppAlertDialog dialog;
    public String logTag;
    /**
     * Set in onCreate and by SettingsClickListener; onResume re-requests while it is true, and
     * requestPermissionsFor clears it when the rationale flag is set.
     */
    public boolean needsPermissionCheck;
    /**
     * True from onPause until onResume; onBackPressed drops the back key while it is set.
     */
    public boolean paused;

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Find root view after content is set
        rootView = findViewById(android.R.id.content);
        if (rootView != null) {
            // EdgeToEdge in onCreate lets content draw under the bars, so the listener pads
            // android.R.id.content by the system bar and cutout insets.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(this));
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Find root view after content is set
        rootView = findViewById(android.R.id.content);
    }

    /**
     * Gathers every listener registered in the shared PermissionUtils request map under any of the
     * given groups and finishes each with RESULT_OK unless it asks to stay open; the set means a
     * listener registered under several groups is finished once.
     */
    public static void finishPermissionActivities(PermissionType[] permissions) {
        PermissionUtils instance = PermissionUtilsHolder.instance;
        // A null array finishes nothing.
        if (permissions == null) return;
        // The holder's lock guards the requests map while it is read and the activities are
        // finished.
        synchronized (instance.lock) {
        HashSet<PermissionListener> reqSet = new HashSet<>();
        for (PermissionType permission : permissions) {
            ArrayList<PermissionListener> reqList = instance.requests.get(permission.group);
            if (reqList != null) {
            reqSet.addAll(reqList);
            }
        }
        for (PermissionListener req : reqSet) {
            PermissionRequestActivity reqActivity = (PermissionRequestActivity) req;
            if (!reqActivity.keepOpen()) {
            reqActivity.setResult(RESULT_OK);
            reqActivity.finish();
            }
        }
        }
    }

    /**
     * Recursively releases all child views, backgrounds and image drawables of a view
     */
    public static void releaseViews(final View v) {
        if (v != null) {
            try {
                // The cast throws for a non-ViewGroup, which skips straight to the background; for
                // a group, children are released depth-first before being removed.
                final ViewGroup vg = (ViewGroup) v;
                for (int i = 0, sz = vg.getChildCount(); i < sz; ++i) {
                    releaseViews(vg.getChildAt(i));
                }
                vg.removeAllViews();
            } catch (Exception e) {
                // not a ViewGroup
            }
            try {
                v.setBackground(null);
            } catch (Exception e) {
                // ignored
            }
            // The same cast-and-catch test clears the drawable only for an ImageView.
            try {
                ((ImageView) v).setImageDrawable(null);
            } catch (Exception e) {
                // not an ImageView
            }
        }
    }

    @Override
    public final void finish() {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "finish()");
        super.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (Logger.isLoggable(4))
            Logger.debug(logTag, "onActivityResult() requestCode: " + requestCode);
        // Results for other request codes go straight to the superclass.
        if (requestCode != this.requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Checks all stored groups, so returning with everything granted counts as success
        // whatever result code arrived.
        final boolean granted = PermissionUtils.allGranted(this.permissions);
        if (granted) {
            resultCode = RESULT_OK;
        } else {
            // An OK result with groups still missing restarts the loop; example: groups [A
            // granted, B not] asks for B and reports nothing yet.
            if (resultCode == RESULT_OK) {
                // Not all granted yet: request the remaining permissions
                requestPermissionsFor(this.permissions, this.requestCode, this.requestType, this.showRationale);
                return;
            }
        }

        // Reaching here with RESULT_OK means every group is granted; otherwise the not-allowed
        // toast is shown for type 3 and the activity finishes when the rationale flag is set.
        if (resultCode == RESULT_OK) {
            if (this.requestType == 3) {
                CommonToast.showToast(this, this.getString(R.string.permission_allowed_again, currentRequest.getTitle(), currentRequest.getSummary()), Toast.LENGTH_LONG, getResources().getDimensionPixelSize(R.dimen.sub_text_size_8));
            }
            PermissionBaseActivity.finishPermissionActivities(this.permissions);
        } else {
            if (this.requestType == 3) {
                CommonToast.showToast(this, this.getString(R.string.permission_not_allowed_on_finish, currentRequest.getTitle(), currentRequest.getSummary()), Toast.LENGTH_LONG, getResources().getDimensionPixelSize(R.dimen.sub_text_size_8));
            }
            if (this.showRationale) {
                this.finish();
            }
        }

        // The superclass receives the possibly rewritten result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Ignores the back key while paused on platforms above Honeycomb
     */
    @Override
    public final void onBackPressed() {
        if (DeviceInfo.sdkVersion > Build.VERSION_CODES.HONEYCOMB && this.paused) {
            if (Logger.isLoggable(4)) Logger.debug(this.logTag, "onBackPressed() return by paused state");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The tag is the concrete subclass's simple name, so each screen's log lines are told
        // apart.
        logTag = getClass().getSimpleName();
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onCreate()");
        // Edge-to-edge is enabled before super.onCreate, as setContentView later pads the root by
        // the insets it exposes.
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        needsPermissionCheck = true; // checked again in onResume()
        final Window window = getWindow();
        final WindowInsetsControllerCompat statusBarsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // set 'true' to make status bar content visible as dark color
        statusBarsController.setAppearanceLightStatusBars(true);
        final WindowInsetsControllerCompat navigationBarsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // set 'true' to make nav bar content as visible dark color
        navigationBarsController.setAppearanceLightNavigationBars(true);
    }

    @Override
    public void onDestroy() {
    if (Logger.isLoggable(4)) Logger.debug(logTag, "onDestroy()");
    // The dialog is dismissed before the window goes away; views are released only after
    // super.onDestroy, and rootView is cleared so this field no longer holds the tree.
    if (dialog != null) {
        this.dialog.dismiss();
            this.dialog = null;
    }
    currentRequest = null;
    super.onDestroy();
    releaseViews(rootView);
    rootView = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onNewIntent()");
        super.onNewIntent(intent);
    }

    @Override
    public final void onContentChanged() {
        // Content changes need no handling here
    }

    @Override
    public final void onPause() {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onPause()");
        this.paused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        // For the allow-again request, replace each denied result by the real permission state.
        if (requestCode == 1000) {
            // Example: results [GRANTED, DENIED] where the second permission is in fact granted
            // become [GRANTED, GRANTED], so the scan below finds no denial.
            for (int i = 0; i < permissions.length; i++) {
            // if already permission is granted, then skip.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) { // permission not granted means permission denied.
                int result = checkSelfPermission(permissions[i]); // check real permission result by itself.
                grantResults[i] = result; // override the permission result.
            }
            }
        }
        PermissionType currentRequest = this.currentRequest;
        // With no current request there is nothing to continue, so the result is ignored.
        if (currentRequest != null) {
        if (requestCode != this.requestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Taken from the stored groups' granted flags; used below to decide whether another group
        // remains to be asked.
        boolean isAllRequestedPermissionsGranted = PermissionUtils.allGranted(this.permissions);

        // When the rationale flag is set, the current group is still not granted and the system
        // offers no rationale for its first permission, the settings dialog is shown and its
        // dismiss callback repeats the same request.
        if (showRationale && !currentRequest.granted && !shouldShowRequestPermissionRationale(currentRequest.permissions[0])) { // no rationale to show: offer the settings dialog
            showPermissionDialog(false, currentRequest.getTitle(), new InsetsPaddingListener(this), showRationale); // re-requests on dismiss
            return;
        }

        // Missing results count as denied
        boolean denied = true;
        // A null or empty results array leaves denied true; otherwise any single non-granted entry
        // marks the whole group denied.
        if (grantResults != null && grantResults.length != 0) { // permission groups to request 
            denied = false;
            for (int i = 0, len = grantResults.length; i < len; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                break;
            }
            }
        }

        if (denied) {
            // Type 2 shows the mandatory dialog, whose dismiss callback re-requests the same
            // groups; no toast or finish follows here.
            if (this.requestType == 2) {
            // Guide on the required permissions
            final ResultCallback action = new InsetsPaddingListener(this);
            showPermissionDialog(true, currentRequest.getTitle(), action, this.showRationale);
            return;
            } else if (this.requestType == 3) {
            CommonToast.showToast(this, this.getString(R.string.permission_not_allowed_on_finish, currentRequest.getTitle(), currentRequest.getSummary()), Toast.LENGTH_LONG, getResources().getDimensionPixelSize(R.dimen.sub_text_size_8));
            }
            final PermissionRequestActivity activity = (PermissionRequestActivity) this;
            // Only request code 1001 finishes the activity with RESULT_OK on denial; other codes
            // leave it open.
            if (this.requestCode == 1001) {
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        } else {
            // Request the remaining permission groups
            if (!isAllRequestedPermissionsGranted) {
                // Example: groups [A, B] where the stored flags show A granted and B not, so B is
                // requested with the same code, type and flag.
                requestPermissionsFor(this.permissions, this.requestCode, this.requestType, this.showRationale);
                return;
            }
            if (this.requestType == 3) {
            CommonToast.showToast(this, this.getString(R.string.permission_allowed_again, currentRequest.getTitle(), currentRequest.getSummary()), Toast.LENGTH_LONG, getResources().getDimensionPixelSize(R.dimen.sub_text_size_8));
            }
            // Every stored group is granted, so the waiting request activities are finished.
            PermissionBaseActivity.finishPermissionActivities(this.permissions);
        }
        }
    }

    @Override
    public void onResume() {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onResume()");
        // This settings-return path applies only under one package name and only when
        // MediaStoreHelper reports the current group needs permission.
        if (this.needsPermissionCheck && currentRequest != null && 
           "com.skt.prod.tphonerecorder.samsung".equals(getPackageName()) && MediaStoreHelper.needsPermission(currentRequest.permissions)) {
            // when already the permission rationale dialog is shown and goes to setting activity to grant, come back to current activity to invoke permission request.
            if (!this.showRationale) {
                // Without the rationale flag an open dialog is left alone and the request waits
                // until no dialog is showing.
                if (this.dialog == null || !this.dialog.isShowing()) {
                    this.needsPermissionCheck = false;
                    requestPermissionsFor(this.permissions, this.requestCode, this.requestType, this.showRationale);
                }
            } else {
                // With the rationale flag any open dialog is closed and the request is sent at
                // once.
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
                this.needsPermissionCheck = false;
                requestPermissionsFor(this.permissions, this.requestCode, this.requestType, this.showRationale);
            }
        }
        this.paused = false;
        super.onResume();
        // A second check after super.onResume re-requests the app-wide required permissions with
        // code 1000, type 2 and the rationale flag, so the result handler rewrites denied results
        // and shows the mandatory dialog on denial.
        if (this.needsPermissionCheck && !PermissionUtils.allGranted(PermissionUtils.getRequiredPermissions())) {
            // required permissions are still missing: request them again unless a dialog is showing
            if (dialog == null || !this.dialog.isShowing()) {
                requestPermissionsFor(PermissionUtils.getRequiredPermissions(), 1000, 2, true);
            }
        }
    }
    
    @Override
    public final void onStart() {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onStart()");
        super.onStart();
    }

    @Override
    public final void onStop() {
        if (Logger.isLoggable(4)) Logger.debug(logTag, "onStop()");
        super.onStop();
    }

    /**
     * Requests the first permission group that is not granted yet
     */
    public final void requestPermissionsFor(PermissionType[] permissions, final int requestCode, final int requestType, boolean showRationale) {
        // The arguments are stored first because the result callbacks arrive later and continue
        // from these fields.
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.requestType = requestType;
        this.showRationale = showRationale;

        PermissionType reqGrp = null;
        if (permissions != null) {
        int len = permissions.length;
        // Picks the first group whose granted flag is false; example: [A granted, B not, C not]
        // asks for B only and C waits for the next round.
        for (int i = 0; i < len; i++) {
        PermissionType permission = permissions[i];
        if (!permission.granted) {
            reqGrp = permission; // get next request group
            break;
        }
        }
        }
        // A null or fully granted array clears currentRequest, so a later result is ignored.
        if (reqGrp == null) {
        this.currentRequest = null;
        return;
        }
        // A group with no permission strings is not requested and also clears currentRequest.
        if (reqGrp.permissions.length > 0) {
        this.currentRequest = reqGrp;
        requestPermissions(reqGrp.permissions, this.requestCode);
        } else {
        this.currentRequest = null;
        }
        // With the rationale flag, clearing needsPermissionCheck keeps the onResume checks from
        // sending another request.
        if (showRationale) {
        needsPermissionCheck = false;
        }
    }

    /**
     * Builds one of two dialogs: forced gives a single acknowledge button, otherwise a Settings
     * button opens the app details and a Deny button dismisses and finishes when finishOnCancel is
     * true; either way action becomes the dismiss callback.
     */
    public final void showPermissionDialog(final boolean forced, final String permName, final ResultCallback action, final boolean finishOnCancel) {
        if (!isFinishing()) { // to prevent window leaked in orientation change state
            // A dialog still showing is dismissed before the new one is built, so only one is
            // held.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
    
            final String appName = this.getString(getApplicationInfo().labelRes);
    
            final AlertBuilder builder = new AlertBuilder(this);
            final String btnText;
            if (forced) {
                builder.title = getString(R.string.allow_mandatory_title);
                builder.message = getString(R.string.allow_mandatory_message, permName, appName);
                btnText = this.getString(R.string.permission_dialog_got_it);
                builder.positiveText = btnText;
            } else { // Suggest to move the settings activity when deny the item
                builder.title = getString(R.string.allow_nonmandatory_title, permName);
                builder.message = getString(R.string.allow_nonmandatory_message, appName, permName);
                if (finishOnCancel) {
                    builder.keepOpen = true;
                }
                btnText = this.getString(R.string.permission_dialog_settings);
                final DialogInterface.OnClickListener listener = new SettingsClickListener(this, permName);
                builder.neutralText = btnText;
                builder.neutralListener = listener;
    
                final String negativeBtnText = this.getString(R.string.permission_dialog_deny);
                final DialogInterface.OnClickListener negativeListener = new CancelClickListener(this, finishOnCancel);
                builder.negativeText = negativeBtnText;
                builder.negativeListener = negativeListener;
            }
            builder.dismissCallback = action;
            builder.cancelable = false;
            builder.canceledOnTouchOutside = false;
            this.dialog = builder.create();
            this.dialog.show();
        }
    }

}

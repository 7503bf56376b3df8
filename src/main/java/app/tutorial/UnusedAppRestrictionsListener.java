/*
 * Runs with a future that yields the unused-app-restrictions status and shows the dialog only when
 * that status says the restrictions are enabled. It returns without a dialog if reading the future
 * fails, if the fragment has no context, or for any other status. The dialog is built once, cached
 * on the fragment and shown on each qualifying run. Its settings button goes to
 * PermissionSettingsClickListener, and its dismissal goes to FragmentDialogClearer with 1.
 */
package app.tutorial;

import android.content.Context;

import androidx.core.content.UnusedAppRestrictionsConstants;

import com.google.common.util.concurrent.ListenableFuture;
import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.fragments.MainFragment;

import app.dialog.AlertBuilder;

/**
 * Reads the unused-app-restrictions status and, when the restrictions are on for this app, shows
 * the dialog that opens the screen to turn them off.
 */
public final class UnusedAppRestrictionsListener implements Runnable
{
    public final MainFragment fragment;
    public final ListenableFuture<Integer> future;

    public UnusedAppRestrictionsListener(MainFragment fragment, ListenableFuture<Integer> future)
    {
        this.fragment = fragment;
        this.future = future;
    }

    @Override
    public final void run()
    {
        int status;
        try
        {
            // get() blocks until the future completes; cancellation, interruption or a failed
            // lookup all end up in the catch.
            status = future.get();
        }
        catch (Exception e)
        {
            return;
        }
        // getContext() is null once the fragment is detached, for example when the screen closed
        // before the status arrived.
        Context context = fragment.getContext();
        // Only the three API codes meaning the restrictions are on get through; disabled,
        // unavailable or error statuses return.
        if (context == null || (status != UnusedAppRestrictionsConstants.API_30_BACKPORT
                && status != UnusedAppRestrictionsConstants.API_30 && status != UnusedAppRestrictionsConstants.API_31))
        {
            return;
        }
        // Reusing the cached dialog means a repeat check shows the same dialog instead of stacking
        // a second one.
        if (fragment.unusedAppRestrictionsDialog == null)
        {
            AlertBuilder builder = new AlertBuilder(context);
            // Not cancelable, so back or an outside touch cannot close it; only its buttons can.
            builder.cancelable = false;
            builder.title = context.getString(R.string.unused_restrictions_title);
            builder.message = context.getString(R.string.unused_restrictions_message);
            builder.negativeText = context.getText(R.string.str_base_cancel);
            builder.neutralText = context.getText(R.string.permission_dialog_settings);
            builder.neutralListener = new PermissionSettingsClickListener(context, fragment);
            builder.dismissCallback = new FragmentDialogClearer(fragment, 1);
            fragment.unusedAppRestrictionsDialog = builder.create();
        }
        fragment.unusedAppRestrictionsDialog.show();
    }
}

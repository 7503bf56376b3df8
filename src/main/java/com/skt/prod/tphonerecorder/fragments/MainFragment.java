/*
 * Main screen that runs a chain of restriction checks on every resume, then labels the start
 * button by tutorial and install state. The battery-optimization exemption comes first: it opens
 * the system request and sets skipBackgroundRestricted, so the next resume skips the
 * background-restriction dialog. Otherwise a non-cancelable background-restriction dialog is built
 * once and shown again as needed. Otherwise the unused-app-restrictions status is fetched
 * asynchronously and handled by UnusedAppRestrictionsListener on the main thread. splashVisited is
 * saved across recreation and makes onStart open the splash only once.
 */
package com.skt.prod.tphonerecorder.fragments;

import app.dialog.AlertBuilder;
import app.dialog.AppAlertDialog;

import app.tutorial.BaseFragment;
import app.tutorial.FragmentDialogClearer;
import app.tutorial.PermissionSettingsClickListener;
import app.tutorial.SettingsClickListener;
import app.tutorial.TutorialDialogClickListener;
import app.tutorial.UnusedAppRestrictionsListener;
import app.tutorial.VersionTapListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PackageManagerCompat;

import androidx.fragment.app.FragmentActivity;

import androidx.navigation.fragment.NavHostFragment;

import app.recorder.PreferenceMigrator;
import app.state.AppLogger;
import app.state.InstallStatus;
import app.state.PackageUtils;

import com.google.common.util.concurrent.ListenableFuture;

public final class MainFragment extends BaseFragment {
    /**
     * Dismissed and set to null by dismissUnusedAppRestrictionsDialog before either of the first
     * two branches shows its own prompt.
     */
    public AppAlertDialog unusedAppRestrictionsDialog;
    /**
     * Built the first time it is needed and reused; null means none exists or it was cleared by a
     * later branch.
     */
    public AppAlertDialog backgroundRestrictionDialog;
    public Button startButton;
    public boolean splashVisited;
    /**
     * Set after the battery prompt and reset by the third branch. Example: resume 1 prompts and
     * sets it true; resume 2 takes the third branch and resets it; resume 3 can show the
     * background dialog.
     */
    public boolean skipBackgroundRestricted;
    public final VersionTapListener touchListener = new VersionTapListener();

    public MainFragment() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = requireActivity();
        if (PackageUtils.shouldRequestIgnoreBatteryOptimizations(activity)) {
            AppLogger.logger.info("MainFragment", "showIgnoringBatteryOptimizationsPopup");
            // If no activity handles the request, the exception is dropped and the method carries
            // on.
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:com.skt.prod.tphonerecorder.samsung"));
                startActivity(intent);
            } catch (Exception e) {
            }
            // Both dialogs are closed so neither stays over the system request.
            dismissUnusedAppRestrictionsDialog();
            AppAlertDialog backgroundRestrictionDialog = this.backgroundRestrictionDialog;
            if (backgroundRestrictionDialog != null) {
                backgroundRestrictionDialog.dismiss();
                this.backgroundRestrictionDialog = null;
            }
            this.skipBackgroundRestricted = true;
        } else if (!this.skipBackgroundRestricted && PackageUtils.isBackgroundRestricted(activity)) {
            AppLogger.logger.info("MainFragment", "showGuideToAllowBackgroundRunningPopup");
            dismissUnusedAppRestrictionsDialog();
            // Null while the fragment is detached, in which case no dialog is built.
            FragmentActivity host = getActivity();
            if (host != null) {
                if (this.backgroundRestrictionDialog == null) {
                    AlertBuilder builder = new AlertBuilder(host);
                    // Not cancelable, so the user must pick the negative or the neutral button.
                    builder.cancelable = false;
                    builder.title = getString(2131820609);
                    builder.message = getString(2131820608);
                    String negativeText = getString(2131820751);
                    TutorialDialogClickListener negativeListener = new TutorialDialogClickListener(2, host);
                    builder.negativeText = negativeText;
                    builder.negativeListener = negativeListener;
                    String neutralText = getString(2131820753);
                    PermissionSettingsClickListener neutralListener = new PermissionSettingsClickListener(this, host);
                    builder.neutralText = neutralText;
                    builder.neutralListener = neutralListener;
                    builder.dismissCallback = new FragmentDialogClearer(this, 0);
                    this.backgroundRestrictionDialog = builder.create();
                }
                AppAlertDialog dialog = this.backgroundRestrictionDialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        } else {
            // Logged before the reset, so the log shows the flag value that led to this branch.
            AppLogger.logger.info("MainFragment", "checkUnusedAppRestrictionStatus restrict: " + PackageUtils.isBackgroundRestricted(activity) + " , mIsSkipBackgroundRestricted : " + this.skipBackgroundRestricted);
            this.skipBackgroundRestricted = false;
            AppAlertDialog dialog = this.backgroundRestrictionDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.backgroundRestrictionDialog = null;
            }
            Context context = getContext();
            if (context != null) {
                // The listener runs on the main executor once the future completes, so it may
                // touch the UI.
                ListenableFuture<Integer> future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context);
                UnusedAppRestrictionsListener callback = new UnusedAppRestrictionsListener(this, future);
                future.addListener(callback, ContextCompat.getMainExecutor(context));
            }
        }
        Context context = getContext();
        if (context != null) {
            // Example: tutorial shown and status AVAILABLE → the first label; tutorial not shown,
            // or any other status → the second label.
            if (PreferenceMigrator.instance.getBoolean("is_tutorial_shown") && PackageUtils.getInstallStatus(context) == InstallStatus.AVAILABLE) {
                // startButton is assigned in onCreateView, which runs before onResume.
                Button button = this.startButton;
                button.setText(context.getText(2131820617));
            } else {
                Button button = this.startButton;
                button.setText(context.getText(2131820616));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("KEY_SPLASH_VISITED", this.splashVisited);
    }

    /**
     * Does nothing when no dialog is held.
     */
    public final void dismissUnusedAppRestrictionsDialog() {
        AppAlertDialog unusedAppRestrictionsDialog = this.unusedAppRestrictionsDialog;
        if (unusedAppRestrictionsDialog != null) {
            unusedAppRestrictionsDialog.dismiss();
            this.unusedAppRestrictionsDialog = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Example: first start opens the splash; after a rotation, the restored true keeps it from
        // opening again.
        if (!this.splashVisited) {
            this.splashVisited = true;
            NavHostFragment.findNavController(this).navigate(2131230784);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no saved bundle, the flag is false, so a fresh fragment shows the splash.
        this.splashVisited = bundle != null ? bundle.getBoolean("KEY_SPLASH_VISITED") : false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427381, container, false);
        view.findViewById(2131230977).setOnTouchListener(this.touchListener);
        TextView tvConnectInfo = view.findViewById(2131230976);
        String text = getString(2131820615);
        // Legacy mode renders the HTML markup inside the string resource.
        tvConnectInfo.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        View startBtn = view.findViewById(2131230833);
        this.startButton = (Button) startBtn;
        // The second argument tells apart the three views that share this listener class.
        startBtn.setOnClickListener(new SettingsClickListener(this, 0));
        view.findViewById(2131231111).setOnClickListener(new SettingsClickListener(this, 1));
        TextView tvVersion = view.findViewById(2131231288);
        // "2.3" is filled into the formatted version string.
        String string = getResources().getString(2131820620, "2.3");
        tvVersion.setText(string);
        tvVersion.setOnClickListener(new SettingsClickListener(this, 2));
        return view;
    }
}

package com.skt.prod.tphonerecorder.fragments;

import A.d_2;

import B.l_2;

import app.dialog.AlertBuilder;
import app.dialog.AppAlertDialog;

import app.tutorial.BaseFragment;
import app.tutorial.FragmentDialogClearer;
import app.tutorial.PermissionSettingsClickListener;
import app.tutorial.SettingsClickListener;
import app.tutorial.TutorialDialogClickListener;
import app.tutorial.VersionTapListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.w_2;

import app.recorder.PreferenceMigrator;
import app.state.AppLogger;
import app.state.InstallStatus;
import app.state.PackageUtils;

import e.i_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o.h_2;

public final class MainFragment extends BaseFragment {
    public AppAlertDialog batteryOptimizationDialog;
    public AppAlertDialog backgroundRestrictionDialog;
    public Button startButton;
    public boolean splashVisited;
    public boolean skipBackgroundRestricted;
    public final VersionTapListener touchListener = new VersionTapListener();

    public MainFragment() {
    }

    @Override
    public final void C() {
        this.I = true;
        i_2 activity = J();
        if (PackageUtils.shouldRequestIgnoreBatteryOptimizations(activity)) {
            AppLogger.logger.m("MainFragment", "showIgnoringBatteryOptimizationsPopup");
            try {
                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:com.skt.prod.tphonerecorder.samsung"));
                O(intent);
            } catch (Exception e) {
            }
            dismissBatteryDialog();
            AppAlertDialog backgroundRestrictionDialog = this.backgroundRestrictionDialog;
            if (backgroundRestrictionDialog != null) {
                backgroundRestrictionDialog.dismiss();
                this.backgroundRestrictionDialog = null;
            }
            this.skipBackgroundRestricted = true;
        } else if (!this.skipBackgroundRestricted && PackageUtils.isBackgroundRestricted(activity)) {
            AppLogger.logger.m("MainFragment", "showGuideToAllowBackgroundRunningPopup");
            dismissBatteryDialog();
            w_2 parentFragmentManager = this.y;
            i_2 activity2 = parentFragmentManager == null ? null : parentFragmentManager.f;
            if (activity2 != null) {
                if (this.backgroundRestrictionDialog == null) {
                    AlertBuilder builder = new AlertBuilder(activity2);
                    builder.cancelable = false;
                    builder.title = l(2131820609);
                    builder.message = l(2131820608);
                    String negativeText = l(2131820751);
                    TutorialDialogClickListener negativeListener = new TutorialDialogClickListener(2, activity2);
                    builder.negativeText = negativeText;
                    builder.negativeListener = negativeListener;
                    String neutralText = l(2131820753);
                    PermissionSettingsClickListener neutralListener = new PermissionSettingsClickListener(this, activity2);
                    builder.neutralText = neutralText;
                    builder.neutralListener = neutralListener;
                    builder.dismissCallback = new FragmentDialogClearer(this, 0);
                    this.backgroundRestrictionDialog = builder.create();
                }
                AppAlertDialog backgroundRestrictionDialog2 = this.backgroundRestrictionDialog;
                if (backgroundRestrictionDialog2 != null) {
                    backgroundRestrictionDialog2.show();
                }
            }
        } else {
            AppLogger.logger.m("MainFragment", "checkUnusedAppRestrictionStatus restrict: " + PackageUtils.isBackgroundRestricted(activity) + " , mIsSkipBackgroundRestricted : " + this.skipBackgroundRestricted);
            this.skipBackgroundRestricted = false;
            AppAlertDialog backgroundRestrictionDialog3 = this.backgroundRestrictionDialog;
            if (backgroundRestrictionDialog3 != null) {
                backgroundRestrictionDialog3.dismiss();
                this.backgroundRestrictionDialog = null;
            }
            Context context = h();
            if (context != null) {
                h_2 future = new h_2();
                Object userManager = context.getSystemService(UserManager.class);
                if (!((UserManager) userManager).isUserUnlocked()) {
                    future.h(0);
                    Log.e("PackageManagerCompat", "User is in locked direct boot mode");
                } else if (!A.b_2.d(context.getPackageManager())) {
                    future.h(1);
                } else {
                    int targetSdk = context.getApplicationInfo().targetSdkVersion;
                    if (targetSdk < 30) {
                        future.h(0);
                        Log.e("PackageManagerCompat", "Target SDK version below API 30");
                    } else if (Build.VERSION.SDK_INT >= 31) {
                        if (d_2.a(context)) {
                            future.h(targetSdk >= 31 ? 5 : 4);
                        } else {
                            future.h(2);
                        }
                    } else if (Build.VERSION.SDK_INT == 30) {
                        if (d_2.a(context)) {
                            future.h(4);
                        } else {
                            future.h(2);
                        }
                    } else {
                        A.f myServiceConnection = new A.f(context);
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        future.b(new A.c(0, myServiceConnection), executorService);
                        if (myServiceConnection.c_2) {
                            throw new IllegalStateException("Each UnusedAppRestrictionsBackportServiceConnection can only be bound once.");
                        }
                        myServiceConnection.c_2 = true;
                        myServiceConnection.a = future;
                        context.bindService(new Intent("android.support.unusedapprestrictions.action.CustomUnusedAppRestrictionsBackportService").setPackage(A.b_2.P(context.getPackageManager())), myServiceConnection, 1);
                    }
                }
                l_2 callback = new l_2(this, future, 1);
                Object executor = Build.VERSION.SDK_INT >= 28 ? A.a_2.b(context) : new H.e_2(new Handler(context.getMainLooper()), 0);
                future.b(callback, (Executor) executor);
            }
        }
        Context context2 = h();
        if (context2 != null) {
            if (PreferenceMigrator.instance.getBoolean("is_tutorial_shown") && PackageUtils.getInstallStatus(context2) == InstallStatus.AVAILABLE) {
                Button button = this.startButton;
                button.setText(context2.getText(2131820617));
            } else {
                Button button2 = this.startButton;
                button2.setText(context2.getText(2131820616));
            }
        }
    }

    @Override
    public final void D(Bundle bundle) {
        bundle.putBoolean("KEY_SPLASH_VISITED", this.splashVisited);
    }

    public final void dismissBatteryDialog() {
        AppAlertDialog batteryOptimizationDialog = this.batteryOptimizationDialog;
        if (batteryOptimizationDialog != null) {
            batteryOptimizationDialog.dismiss();
            this.batteryOptimizationDialog = null;
        }
    }

    @Override
    public final void r() {
        this.I = true;
        if (!this.splashVisited) {
            this.splashVisited = true;
            O.l_2.o(this).i(2131230784);
        }
    }

    @Override
    public final void u(Bundle bundle) {
        super.u(bundle);
        this.splashVisited = bundle != null ? bundle.getBoolean("KEY_SPLASH_VISITED") : false;
    }

    @Override
    public final View v(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(2131427381, container, false);
        inflate.findViewById(2131230977).setOnTouchListener(this.touchListener);
        TextView tvConnectInfo = (TextView) inflate.findViewById(2131230976);
        String text = l(2131820615);
        tvConnectInfo.setText(Html.fromHtml(text, 0));
        View startBtn = inflate.findViewById(2131230833);
        this.startButton = (Button) startBtn;
        startBtn.setOnClickListener(new SettingsClickListener(this, 0));
        inflate.findViewById(2131231111).setOnClickListener(new SettingsClickListener(this, 1));
        View version = inflate.findViewById(2131231288);
        TextView tvVersion = (TextView) version;
        String string = k().getString(2131820620, "2.3");
        tvVersion.setText(string);
        tvVersion.setOnClickListener(new SettingsClickListener(this, 2));
        return inflate;
    }
}

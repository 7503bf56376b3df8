package com.skt.prod.tphonerecorder;

import L.E_2;
import L.N_2;
import L.g;
import L.p0_2;
import L.q0_2;
import L.r0_2;

import L0.e_2;

import preferences.PreferenceStore;

import app.dialog.CommonToast;
import app.permission.PermissionType;
import app.permission.PermissionUtils;
import app.recorder.PreferenceMigrator;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.n_2;

import com.skt.prod.tphonerecorder.permissions.PermissionRequestActivity;

import e.i_2;

import java.util.WeakHashMap;

import u1.h_2;

public final class MainActivity extends i_2 {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode != -1) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        n_2.a(this);
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        View mainView = findViewById(android.R.id.content);
        if (mainView != null) {
            g listener = new g(3);
            WeakHashMap viewPropertyMap = N_2.a;
            E_2.l(mainView, listener);
        }
        Window localWindow = getWindow();
        View rootView = getWindow().getDecorView();
        e_2 decorFitsSystemWindowsInterface = new e_2(rootView, 3);
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= 35 ? new r0_2(localWindow, decorFitsSystemWindowsInterface) : sdkInt >= 30 ? new q0_2(localWindow, decorFitsSystemWindowsInterface) : new p0_2(localWindow, decorFitsSystemWindowsInterface)).l0(true);
        Window localWindow2 = getWindow();
        View rootView2 = getWindow().getDecorView();
        e_2 decorFitsSystemWindowsInterface2 = new e_2(rootView2, 3);
        int sdkInt2 = Build.VERSION.SDK_INT;
        (sdkInt2 >= 35 ? new r0_2(localWindow2, decorFitsSystemWindowsInterface2) : sdkInt2 >= 30 ? new q0_2(localWindow2, decorFitsSystemWindowsInterface2) : new p0_2(localWindow2, decorFitsSystemWindowsInterface2)).k0(true);
        if (!h_2.d(Build.MANUFACTURER, "SAMSUNG", true)) {
            CommonToast.showResource(2131820602);
            finish();
            return;
        }
        try {
            ApplicationInfo dialer = getPackageManager().getApplicationInfo("com.skt.prod.dialer", 0);
            if ((dialer.flags & 129) != 0) {
                CommonToast.showResource(2131820603);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (PermissionUtils.hasPermissions(PermissionUtils.getRequiredPermissions())) {
            PreferenceStore pref = PreferenceMigrator.instance;
            if (pref.getBoolean("is_permission_rationale_shown")) {
                PreferenceStore pref2 = PreferenceMigrator.instance;
                if (pref2.getBoolean("is_optional_permissions_requested") || PermissionUtils.hasPermissions(Build.VERSION.SDK_INT >= 33 ? PermissionUtils.optionalPermissions : new PermissionType[0])) {
                    return;
                }
                startActivityForResult(new Intent(this, PermissionRequestActivity.class), 1101);
                return;
            }
        }
        startActivityForResult(new Intent(this, PermissionRequestActivity.class), 1101);
    }
}

/*
 * Entry screen that closes on non-Samsung devices, or when the dialer package checked below is
 * installed as a system or updated system app. On every resume it opens PermissionRequestActivity
 * unless the required permissions, the rationale and the optional permissions are all settled.
 * Request code 1101 links that launch to onActivityResult, which finishes this activity when the
 * permission screen returns anything but RESULT_OK.
 */
package com.skt.prod.tphonerecorder;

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

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.skt.prod.tphonerecorder.permissions.PermissionRequestActivity;

import kotlin.text.StringsKt;

public final class MainActivity extends AppCompatActivity {
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this finish, onResume would open the permission screen again right after the
        // user backed out of it.
        if (requestCode == 1101 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Lets content draw behind the system bars; the insets listener below then pads the
        // content back inside them.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(2131427357);
        View mainView = findViewById(android.R.id.content);
        if (mainView != null) {
            // Pads the content by the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);
        WindowCompat.getInsetsController(window, decorView).setAppearanceLightNavigationBars(true);
        // The comparison ignores case, so "samsung" also passes; other makers see a toast and the
        // activity closes before the dialer check runs.
        if (!StringsKt.equals(Build.MANUFACTURER, "SAMSUNG", true)) {
            CommonToast.showResource(2131820602);
            finish();
            return;
        }
        // If the package is not installed, the exception is swallowed and the activity stays open.
        try {
            ApplicationInfo dialer = getPackageManager().getApplicationInfo("com.skt.prod.dialer", 0);
            // Either flag means the package ships in the system image; a copy installed only by
            // the user passes this check.
            if ((dialer.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                CommonToast.showResource(2131820603);
                finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Example: required permissions granted, rationale shown, optional permissions neither
        // requested nor granted on API 34 → the launch at the inner call; if any required
        // permission is missing → the launch at the bottom.
        if (PermissionUtils.allGranted(PermissionUtils.getRequiredPermissions())) {
            PreferenceStore pref = PreferenceMigrator.instance;
            if (pref.getBoolean("is_permission_rationale_shown")) {
                // Below API 33 an empty list is checked instead of optionalPermissions.
                if (pref.getBoolean("is_optional_permissions_requested") || PermissionUtils.allGranted(Build.VERSION.SDK_INT >= 33 ? PermissionUtils.optionalPermissions : new PermissionType[0])) {
                    return;
                }
                startActivityForResult(new Intent(this, PermissionRequestActivity.class), 1101);
                return;
            }
        }
        startActivityForResult(new Intent(this, PermissionRequestActivity.class), 1101);
    }
}

package com.skt.prod.tphonerecorder.permissions;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import app.permission.PermissionBaseActivity;
import app.permission.PermissionListener;
import app.permission.PermissionType;
import app.permission.PermissionUtils;
import app.permission.PermissionUtilsHolder;
import app.recorder.PreferenceMigrator;
import preferences.PreferenceStore;

/**
 * Asks for the permissions MainActivity needs: shows the rationale once, requests the required
 * groups, on API 33+ the optional ones once, and ends with RESULT_OK when they are granted.
 */
public final class PermissionRequestActivity extends PermissionBaseActivity implements PermissionListener {

    /** The groups this activity asks for, under which it waits in PermissionUtilsHolder.instance.requests. */
    public PermissionType[] requestedGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<PermissionType> groups = new ArrayList<>();
        for (PermissionType type : PermissionUtils.getRequiredPermissions()) groups.add(type);
        if (Build.VERSION.SDK_INT >= 33) {
            for (PermissionType type : PermissionUtils.optionalPermissions) groups.add(type);
        }
        requestedGroups = groups.toArray(new PermissionType[0]);
        PermissionUtils instance = PermissionUtilsHolder.instance;
        synchronized (instance.lock) {
            for (PermissionType type : requestedGroups) {
                ArrayList<PermissionListener> list = instance.requests.get(type.group);
                if (list == null) {
                    list = new ArrayList<>();
                    instance.requests.put(type.group, list);
                }
                list.add(this);
            }
        }

        PreferenceStore pref = PreferenceMigrator.instance;
        if (!pref.getBoolean("is_permission_rationale_shown")) {
            // The rationale is shown once; the required groups are requested when it closes.
            pref.putBoolean("is_permission_rationale_shown", Boolean.TRUE);
            needsPermissionCheck = false;
            ArrayList<String> titles = new ArrayList<>();
            for (PermissionType type : PermissionUtils.getRequiredPermissions()) titles.add(type.getTitle());
            showPermissionDialog(true, TextUtils.join(", ", titles), result -> requestNext(), false);
        } else {
            requestNext();
        }
    }

    /**
     * Requests the required groups while any is missing, then on API 33+ the optional ones once;
     * ends with RESULT_OK when nothing is left to ask.
     */
    public void requestNext() {
        if (!PermissionUtils.allGranted(PermissionUtils.getRequiredPermissions())) {
            requestPermissionsFor(PermissionUtils.getRequiredPermissions(), 1000, 2, true);
            return;
        }
        PreferenceStore pref = PreferenceMigrator.instance;
        if (Build.VERSION.SDK_INT >= 33 && !pref.getBoolean("is_optional_permissions_requested")) {
            pref.putBoolean("is_optional_permissions_requested", Boolean.TRUE);
            if (!PermissionUtils.allGranted(PermissionUtils.optionalPermissions)) {
                // Request code 1001: a denial of the optional groups still ends with RESULT_OK.
                requestPermissionsFor(PermissionUtils.optionalPermissions, 1001, 1, false);
                return;
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    /** Stays open while the optional groups are still to be requested (API 33+). */
    @Override
    public boolean keepOpen() {
        return Build.VERSION.SDK_INT >= 33 && !PreferenceMigrator.instance.getBoolean("is_optional_permissions_requested");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the required groups are granted and this activity stayed open, the optional ones follow.
        if (!isFinishing() && PermissionUtils.allGranted(PermissionUtils.getRequiredPermissions())) {
            requestNext();
        }
    }

    @Override
    public void onDestroy() {
        PermissionUtils instance = PermissionUtilsHolder.instance;
        synchronized (instance.lock) {
            for (PermissionType type : requestedGroups) {
                ArrayList<PermissionListener> list = instance.requests.get(type.group);
                if (list != null) {
                    list.remove(this);
                }
            }
        }
        super.onDestroy();
    }
}

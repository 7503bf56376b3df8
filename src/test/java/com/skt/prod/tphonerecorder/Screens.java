/*
 * Static helpers shared by MainScreenTest and PermissionFlowTest for setting up the Robolectric
 * device and reading the navigation state. reset rewrites static state that would otherwise carry
 * over between tests, grant and samsung adjust the shadowed system services, and startMain
 * combines them to build MainActivity past the splash. current and destination read the nav host's
 * primary fragment and its destination id, and installDialer adds the dialer package with chosen
 * application flags.
 */
package com.skt.prod.tphonerecorder;

import static android.Manifest.permission.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.*;
import android.os.*;

import androidx.fragment.app.*;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import app.dialog.CommonToast;
import app.permission.PermissionUtilsHolder;
import app.recorder.PreferenceMigrator;

/** Shared device set-up for the screen tests. */
final class Screens {
    /**
     * PKG is the package expected in settings intents and the battery exemption; DIALER is the
     * package installDialer adds.
     */
    static final String PKG = "com.skt.prod.tphonerecorder.samsung", DIALER = "com.skt.prod.dialer";

    /** Static state outlives a test: set the cached preferences, drop waiting listeners and the last toast. */
    static void reset(boolean rationaleShown, boolean optionalRequested, boolean tutorialShown) {
        // Each flag is set in the singleton store's cache on every call, whatever the previous
        // test left there.
        PreferenceMigrator.instance.cache.put("is_permission_rationale_shown", rationaleShown);
        PreferenceMigrator.instance.cache.put("is_optional_permissions_requested", optionalRequested);
        PreferenceMigrator.instance.cache.put("is_tutorial_shown", tutorialShown);
        // Requests still held by the permission utilities singleton are dropped.
        PermissionUtilsHolder.instance.requests.clear();
        CommonToast.lastMessage = null;
        CommonToast.lastToast = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper clock by ms and runs everything due in that span; idle(0) runs only
     * work already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** A Samsung device with the battery exemption. */
    static void samsung() {
        ShadowBuild.setManufacturer("samsung");
        // The battery exemption is granted for PKG, so startMain doesn't open the exemption
        // request.
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(PKG, true);
    }

    /** MainActivity with every permission granted, past the splash. */
    static ActivityController<MainActivity> startMain() {
        samsung();
        grant(RECORD_AUDIO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 1100 ms passes the splash, which splashThenBatteryRequest shows ending between 900 and
        // 1050 ms.
        idle(1100);
        return controller;
    }

    /**
     * The primary navigation fragment of the host's child manager is the current destination's
     * fragment; the cast requires R.id.nav_host to hold a NavHostFragment.
     */
    static Fragment current(FragmentActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(FragmentActivity activity) {
        return NavHostFragment.findNavController(current(activity)).getCurrentDestination().getId();
    }

    /**
     * The flags go into the ApplicationInfo; unlike RecorderServiceTest's installDialer, no
     * signing info is set.
     */
    static void installDialer(int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = DIALER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = DIALER;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}

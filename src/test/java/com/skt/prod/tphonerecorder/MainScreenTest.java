/*
 * Robolectric tests of the main activity: the splash-to-main timing, the main fragment's texts and
 * navigation, the start label, the version tap counter and the two restriction dialogs. Each test
 * starts from Screens.reset, so cached preference flags and toast state left by an earlier test
 * don't carry over. Most tests go through Screens.startMain, which grants permissions and moves
 * the clock past the splash, and then find views on the current navigation fragment by numeric id.
 * The clock moves only when idle runs, so the gaps passed to taps decide how far apart the taps
 * fall.
 */
package com.skt.prod.tphonerecorder;

import static android.Manifest.permission.*;
import static android.provider.Settings.*;
import static com.skt.prod.tphonerecorder.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.text.Html;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.skt.prod.tphonerecorder.fragments.MainFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import app.dialog.AppAlertDialog;
import app.tutorial.VersionTapListener;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Exact toast text expected once a full tap sequence completes; mainScreen and
     * versionTapTiming both compare against it.
     */
    private static final String VERSION_TOAST = "Version Info : v2.3(23).master.520.samsung.release";

    @Before
    public void setUp() {
        // Marks the rationale as shown and the optional permissions as requested, but the tutorial
        // as unseen; startLabel overrides this to mark the tutorial as seen.
        reset(true, true, false);
    }

    /**
     * Casts the found view to TextView, so a missing id or another view type fails the test with
     * an exception rather than an assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each gap first advances the main looper clock by that many ms and then sends one ACTION_DOWN
     * at the new uptime, so the gaps are the intervals between taps; the first gap counts from the
     * previous tap made in the same test, and no ACTION_UP is sent.
     */
    private static void taps(View view, long... gaps) {
        for (long gap : gaps) {
            idle(gap);
            long now = SystemClock.uptimeMillis();
            // Down time and event time both equal the uptime just reached by idle, at coordinates
            // (0, 0).
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next start in
     * order; the data must be package:PKG.
     */
    private static void assertOpened(String action) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals("package:" + PKG, intent.getDataString());
    }

    // The first start shows the splash, back to the main screen after 1 s, which asks for the battery exemption.
    @Test
    public void splashThenBatteryRequest() {
        // The manufacturer is set, but unlike samsung() no battery exemption is granted, so the
        // main screen is expected to open the exemption request.
        ShadowBuild.setManufacturer("samsung");
        grant(RECORD_AUDIO, READ_MEDIA_AUDIO, POST_NOTIFICATIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.id.splashFragment, destination(activity));
        // Still on the splash at 900 ms; after 150 ms more, 1050 ms in all, the main fragment is
        // current, so the switch falls between those two times.
        idle(900);
        assertEquals(R.id.splashFragment, destination(activity));
        idle(150);
        assertEquals(R.id.mainFragment, destination(activity));
        assertOpened(ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    }

    // Texts, five timed taps, version label, start opens the tutorial once, 2131231111 the open-source page and back.
    @Test
    public void mainScreen() {
        MainActivity activity = startMain().get();
        View root = current(activity).requireView();
        // The resource is rendered through Html.fromHtml before comparing, so markup in it doesn't
        // appear in the expected text.
        assertEquals(Html.fromHtml(activity.getString(2131820615), 0).toString(), text(root, 2131230976));
        assertEquals("Version 2.3", text(root, 2131231288));
        assertEquals(activity.getString(2131820616), text(root, 2131230833));
        // Gaps 0, 100, 600, 100 make four taps with no toast; one more tap 600 ms later completes
        // the sequence of five and shows the version toast.
        taps(root.findViewById(2131230977), 0, 100, 600, 100);
        assertNull(ShadowToast.getTextOfLatestToast());
        taps(root.findViewById(2131230977), 600);
        assertEquals(VERSION_TOAST, ShadowToast.getTextOfLatestToast());
        // With the app's own package installed, clicking this label adds no toast: the count stays
        // at the one version toast.
        root.findViewById(2131231288).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // Removing the app's own package from the shadow package manager makes the same click show
        // the login message instead.
        shadowOf(activity.getPackageManager()).removePackage(PKG);
        root.findViewById(2131231288).performClick();
        assertEquals(activity.getString(R.string.str_please_login_to_use), ShadowToast.getTextOfLatestToast());
        root.findViewById(2131230833).performClick();
        idle(100);
        assertEquals(R.id.tutorialPagerFragment, destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
        // After back returns to main, a second click on the start view leaves the main fragment
        // current.
        current(activity).requireView().findViewById(2131230833).performClick();
        idle(100);
        assertEquals(R.id.mainFragment, destination(activity));
        current(activity).requireView().findViewById(2131231111).performClick();
        idle(100);
        assertEquals(R.id.ossFragment, destination(activity));
        // Fetched again because the current fragment is now the open-source page, not the main
        // one.
        root = current(activity).requireView();
        // The WebView shadow records the last URL passed to it; here a page from the bundled
        // assets.
        assertEquals("file:///android_asset/html/open_source_software.html", shadowOf((WebView) root.findViewById(2131231301)).getLastLoadedUrl());
        root.findViewById(2131230989).performClick();
        idle(100);
        assertEquals(R.id.mainFragment, destination(activity));
    }

    // The start label reads "ready" only once the tutorial was seen and the dialer is the default phone app.
    @Test
    public void startLabel() {
        reset(true, true, true);
        // Flags of 0 install the dialer without FLAG_SYSTEM or any other application flag.
        installDialer(0);
        TelecomManager telecom = app().getSystemService(TelecomManager.class);
        // With the tutorial marked seen and DIALER the default, the label reads the 2131820617
        // string at start.
        shadowOf(telecom).setDefaultDialerPackage(DIALER);
        ActivityController<MainActivity> controller = startMain();
        View root = current(controller.get()).requireView();
        assertEquals(controller.get().getString(2131820617), text(root, 2131230833));
        // Switching the default to another package and cycling pause and resume makes the label
        // read 2131820616, the same text as when the tutorial is unseen, so the label is
        // recomputed on resume.
        shadowOf(telecom).setDefaultDialerPackage("com.android.dialer");
        controller.pause().resume();
        assertEquals(controller.get().getString(2131820616), text(root, 2131230833));
    }

    // A tap under 500 ms after the 2nd or 4th resets the count; taps over 1000 ms apart restart it.
    @Test
    public void versionTapTiming() {
        // A bare View carrying only the listener tests the tap counting apart from the main
        // screen.
        View view = new View(app());
        view.setOnTouchListener(new VersionTapListener());
        // Gaps 0, 100, 100: the third tap comes 100 ms after the second, under 500 ms, so the
        // count resets, and the 600, 100 that follow don't complete a sequence.
        taps(view, 0, 100, 100, 600, 100);
        // After 2000 ms the count restarts; the fifth tap comes only 100 ms after the fourth, so
        // it resets again.
        taps(view, 2000, 100, 600, 100, 100);
        // Here the fifth gap is 1100 ms, over 1000, so that tap starts a new count as tap one
        // instead of completing the sequence.
        taps(view, 2000, 100, 600, 100, 1100);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Counting on from the 1100 ms tap as tap one, gaps 100, 600, 100, 600 are taps two to
        // five, each gap after the 2nd and 4th being at least 500 ms, so the toast shows.
        taps(view, 100, 600, 100, 600);
        assertEquals(VERSION_TOAST, ShadowToast.getTextOfLatestToast());
    }

    // The background-restricted dialog: settings opens app details, close finishes the app.
    @Test
    public void backgroundRestrictedDialog() {
        // Background restriction is on before the activity starts, so the main fragment shows its
        // background-restriction dialog at once.
        shadowOf(app().getSystemService(ActivityManager.class)).setBackgroundRestricted(true);
        ActivityController<MainActivity> controller = startMain();
        MainFragment fragment = (MainFragment) current(controller.get());
        AppAlertDialog dialog = fragment.backgroundRestrictionDialog;
        assertEquals(controller.get().getString(2131820609), dialog.titleView.getText().toString());
        // The 2131231001 button opens app details and leaves neither the dialog showing nor the
        // activity finishing.
        dialog.contentView.findViewById(2131231001).performClick();
        assertOpened(ACTION_APPLICATION_DETAILS_SETTINGS);
        assertFalse(dialog.isShowing() || controller.get().isFinishing());
        // After pause and resume the dialog is read again from the fragment field instead of
        // reusing dialog; its 2131231000 button finishes the activity.
        controller.pause().resume();
        fragment.backgroundRestrictionDialog.contentView.findViewById(2131231000).performClick();
        assertTrue(controller.get().isFinishing());
    }

    // Unused-app restrictions on: a dialog that opens the manage screen; off: no dialog.
    @Test
    public void unusedAppRestrictionsDialog() {
        // No auto-revoke whitelisting is set up, so the unused-app restrictions dialog is showing
        // once the main screen is reached.
        ActivityController<MainActivity> controller = startMain();
        MainFragment fragment = (MainFragment) current(controller.get());
        AppAlertDialog dialog = fragment.unusedAppRestrictionsDialog;
        assertTrue(dialog.isShowing());
        assertEquals(controller.get().getString(R.string.unused_restrictions_title), dialog.titleView.getText().toString());
        dialog.contentView.findViewById(2131231001).performClick();
        assertOpened(ACTION_APPLICATION_DETAILS_SETTINGS);
        // Whitelisting the package and resuming leaves the fragment's dialog field null, that is,
        // no dialog.
        shadowOf(app().getPackageManager()).setAutoRevokeWhitelisted(true);
        controller.pause().resume();
        idle(100);
        assertNull(fragment.unusedAppRestrictionsDialog);
    }
}

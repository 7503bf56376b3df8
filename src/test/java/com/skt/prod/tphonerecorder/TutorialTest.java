/*
 * Checks the tutorial pager fragment under Robolectric. setUp calls the Screens helpers to reset
 * and start the main activity, then clicks a view in the current fragment, lets the looper run and
 * keeps the fragment that is then current. The tests read the three pager pages, drive the
 * set-default dialog, and check which intents go to the DIALER package. dialerTakes registers an
 * activity that resolves one uri, so that intent can start; without it the test expects a toast
 * instead.
 */
package com.skt.prod.tphonerecorder;

import static com.skt.prod.tphonerecorder.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.skt.prod.tphonerecorder.fragments.TutorialPagerFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AppAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private TutorialPagerFragment fragment;

    /** The tutorial as the user reaches it, through the main screen's start button. */
    @Before
    public void setUp() {
        reset(true, true, false);
        MainActivity activity = startMain().get();
        current(activity).requireView().findViewById(2131230833).performClick();
        idle(100);
        // Intents recorded while navigating are dropped here, so assertSent and the null checks
        // see only starts made by the test itself.
        shadowOf(app()).clearNextStartedActivities();
        // With checking on, startActivity throws ActivityNotFoundException for any intent no
        // activity resolves, which is why dialerTakes must register the intent first.
        shadowOf(app()).checkActivities(true);
        // The cast fails with ClassCastException if the click did not leave the tutorial fragment
        // current.
        fragment = (TutorialPagerFragment) current(activity);
    }

    /**
     * Each call consumes the next recorded start; if none was recorded the intent is null and the
     * first assertion throws NullPointerException.
     */
    private void assertSent(String uri) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(uri, intent.getDataString());
        assertEquals(DIALER, intent.getPackage());
    }

    private static void dialerTakes(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = DIALER;
        info.activityInfo.name = DIALER + ".ApiActivity";
        // Only an intent equal to this one, ACTION_VIEW with the uri and package DIALER, resolves
        // to the given info.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(DIALER), info);
    }

    // The pager shows three pages with their header and subtitle.
    @Test
    public void pages() {
        ViewPager2 pager = fragment.requireView().findViewById(R.id.vp_tutorial);
        assertEquals(3, pager.getAdapter().getItemCount());
        int[] headers = {R.string.tutorial_header_1, R.string.tutorial_header_2, R.string.tutorial_header_3};
        int[] subtitles = {R.string.tutorial_subtitle_1, R.string.tutorial_subtitle_2, R.string.tutorial_subtitle_3};
        for (int i = 0; i < 3; i++) {
            // Switching without smooth scrolling and then idling lets the page at i be created
            // before it is looked up.
            pager.setCurrentItem(i, false);
            idle(100);
            View page = fragment.getChildFragmentManager().findFragmentByTag("f" + i).requireView();
            assertEquals(fragment.getString(headers[i]), ((TextView) page.findViewById(R.id.tv_tutorial_header)).getText().toString());
            assertEquals(fragment.getString(subtitles[i]), ((TextView) page.findViewById(R.id.tv_tutorial_subtitle)).getText().toString());
        }
    }

    // Mode 0 shows the set-default dialog (clicks debounced); its keypad button sends the
    // dialpad intent and its cancel button only closes it.
    @Test
    public void setDefaultDialog() {
        dialerTakes("tphone-api://internal/dialpad");
        View button = fragment.requireView().findViewById(R.id.btn_tutorial_set_default);
        button.performClick();
        AppAlertDialog dialog = fragment.tutorialDialog;
        // Clicking again at once must not replace the dialog, and assertSame checks that the first
        // instance is kept.
        button.performClick();
        assertSame(dialog, fragment.tutorialDialog);
        assertEquals(fragment.getString(R.string.str_setting_tphone_default), dialog.titleView.getText().toString());
        dialog.contentView.findViewById(2131231000).performClick();
        assertSent("tphone-api://internal/dialpad");
        // Idling 600 ms after the earlier click lets the next click through the debounce, so the
        // dialog opens again.
        idle(600);
        button.performClick();
        // The dialog was opened again, so the field is read afresh here instead of using the
        // earlier local.
        fragment.tutorialDialog.contentView.findViewById(2131231001).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(fragment.tutorialDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // When the dialer can't take the intent, showFallback's toast.
    @Test
    public void fallbackWithoutDialer() {
        // No dialerTakes call here, so the dialpad intent cannot resolve and nothing is recorded
        // as started.
        fragment.requireView().findViewById(R.id.btn_tutorial_set_default).performClick();
        fragment.tutorialDialog.contentView.findViewById(2131231000).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(fragment.getString(R.string.str_please_login_to_use), ShadowToast.getTextOfLatestToast());
    }
}

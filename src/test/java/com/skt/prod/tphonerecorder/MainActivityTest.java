/*
 * Robolectric tests of MainActivity's start checks: the device maker, the dialer's install flags,
 * and the permission request through PermissionRequestActivity with request code 1101. Screens
 * helpers set the build, the installed dialer, the granted permissions and the preference flags
 * before each activity is built.
 */
package com.skt.prod.tphonerecorder;

import static android.Manifest.permission.*;
import static com.skt.prod.tphonerecorder.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.skt.prod.tphonerecorder.permissions.PermissionRequestActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // As opensRequest names them, the first two arguments are "rationale shown" and "optional
        // permissions requested", so by default both count as done.
        reset(true, true, false);
    }

    // On Samsung (with a dialer that is no system app) the app starts, stays and opens nothing.
    @Test
    public void startsOnSamsung() {
        // Flags 0 install the dialer as a non-system app, unlike the FLAG_SYSTEM case below.
        installDialer(0);
        MainActivity activity = startMain().get();
        assertFalse(activity.isFinishing());
        assertEquals(R.id.mainFragment, destination(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Another maker gets toast 2131820602, a system dialer toast 2131820603; both finish.
    @Test
    public void refusesOtherDevices() {
        ShadowBuild.setManufacturer("Google");
        // create() alone is enough, because the refusal toast and finish already happen in
        // onCreate.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(2131820602), ShadowToast.getTextOfLatestToast());
        // With the maker now accepted, only the dialer's FLAG_SYSTEM is left to cause the second
        // refusal.
        samsung();
        installDialer(ApplicationInfo.FLAG_SYSTEM);
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(2131820603), ShadowToast.getTextOfLatestToast());
    }

    // Missing permissions open PermissionRequestActivity (1101); a result that is not OK finishes.
    @Test
    public void missingPermissionsOpenRequest() {
        samsung();
        // Nothing is granted, so setup() starts the request for result.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionRequestActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1101, request.requestCode);
        // The same request intent is answered twice: RESULT_OK keeps the activity, and a later
        // RESULT_CANCELED finishes it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    // With the required ones granted it asks until the rationale was shown and the optional ones asked or granted.
    @Test
    public void requestConditions() {
        samsung();
        // These are the required groups' permissions at API 33+, so only the two preference flags
        // and POST_NOTIFICATIONS decide what follows.
        grant(RECORD_AUDIO, READ_MEDIA_AUDIO);
        // Cases in order: rationale not yet shown opens the request; optional not yet requested
        // with notifications denied opens it; both done opens none; notifications granted with
        // optional not yet requested also opens none.
        assertTrue(opensRequest(false, true));
        assertTrue(opensRequest(true, false));
        assertFalse(opensRequest(true, true));
        grant(POST_NOTIFICATIONS);
        assertFalse(opensRequest(true, false));
    }

    /**
     * Sets the two flags, starts MainActivity, and reports whether it started something for result
     * with code 1101; null means nothing was started.
     */
    private static boolean opensRequest(boolean rationaleShown, boolean optionalRequested) {
        reset(rationaleShown, optionalRequested, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        return request != null && request.requestCode == 1101;
    }
}

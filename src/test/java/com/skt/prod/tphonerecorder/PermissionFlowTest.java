/*
 * Robolectric tests of PermissionRequestActivity's request sequence: the rationale dialog, one
 * request per permission under code 1000 or 1001, the dialogs after a denial and the activity
 * result. Requests are answered by granting through the application shadow and then feeding back
 * the result intent the system's request activity would return, so the real permission state and
 * the reported result can be set to agree or to differ. setUp marks the rationale as shown and the
 * optional request as not yet made; requestsGroupByGroupToOk clears the rationale flag as well.
 */
package com.skt.prod.tphonerecorder;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.skt.prod.tphonerecorder.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.skt.prod.tphonerecorder.permissions.PermissionRequestActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.*;

import app.dialog.AppAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    /**
     * Set by start; every test calls start before using the helpers that read it.
     */
    private PermissionRequestActivity activity;

    @Before
    public void setUp() {
        reset(true, false, false);
    }

    private void start() {
        activity = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
    }

    /**
     * Checks the last request made through the activity shadow: its code, and that it names
     * exactly one permission; the request is returned so a test can compare two requests by
     * identity.
     */
    private PermissionsRequest assertRequested(int requestCode, String permission) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        return request;
    }

    /** Answers the pending request as the system does, through the activity result. */
    private void answer(String permission, int result) {
        Intent request = null;
        // Drains the started-activity queue so the last started intent, the permission request, is
        // the one the result is matched to; if nothing was started, request stays null.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) request = next;
        // Uses the platform's request-permissions extra keys, with one name and one matching
        // result, since each request here carries one permission.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * Takes the latest dialog the shadow saw, requires it to be showing and its title to equal the
     * string formatted with args.
     */
    private AppAlertDialog dialog(int titleId, Object... args) {
        AppAlertDialog dialog = (AppAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(titleId, args), dialog.titleView.getText().toString());
        return dialog;
    }

    /**
     * idle(0) runs main-looper work already due without moving the clock, so what the click
     * starts, such as a new request, is visible to the next assertion.
     */
    private static void click(AppAlertDialog dialog, int id) {
        dialog.contentView.findViewById(id).performClick();
        idle(0);
    }

    // Rationale first, then group by group (1000), the optional ones (1001), RESULT_OK once all are granted.
    @Test
    public void requestsGroupByGroupToOk() {
        // The rationale flag is cleared, so the rationale dialog comes first and its 2131231000
        // button starts the requests.
        reset(false, false, false);
        start();
        click(dialog(R.string.allow_mandatory_title), 2131231000);
        assertRequested(1000, RECORD_AUDIO);
        // Granting before answering keeps the real state and the reported result the same.
        grant(RECORD_AUDIO);
        answer(RECORD_AUDIO, PERMISSION_GRANTED);
        assertRequested(1000, READ_MEDIA_AUDIO);
        grant(READ_MEDIA_AUDIO);
        answer(READ_MEDIA_AUDIO, PERMISSION_GRANTED);
        // After both code-1000 permissions the activity goes on to the optional request under 1001
        // instead of finishing.
        assertFalse(activity.isFinishing());
        assertRequested(1001, POST_NOTIFICATIONS);
        grant(POST_NOTIFICATIONS);
        answer(POST_NOTIFICATIONS, PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    // Code 1000 takes the real state over a denied result; a denial under 1001 still ends with RESULT_OK.
    @Test
    public void requestCodeBranches() {
        start();
        // Both mandatory permissions are granted in the shadow, so one denied RECORD_AUDIO answer
        // is enough to skip READ_MEDIA_AUDIO and reach the optional request.
        grant(RECORD_AUDIO, READ_MEDIA_AUDIO);
        answer(RECORD_AUDIO, PERMISSION_DENIED);
        assertRequested(1001, POST_NOTIFICATIONS);
        // POST_NOTIFICATIONS is neither granted nor answered as granted, yet the activity finishes
        // with RESULT_OK.
        answer(POST_NOTIFICATIONS, PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    // A denial that may show a rationale brings the mandatory dialog (type 2); closing it asks again.
    @Test
    public void denialShowsMandatoryDialog() {
        // Allowing a rationale for RECORD_AUDIO is what selects the mandatory dialog rather than
        // the settings dialog of settingsDialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        start();
        PermissionsRequest first = assertRequested(1000, RECORD_AUDIO);
        answer(RECORD_AUDIO, PERMISSION_DENIED);
        // requestType is read from the activity field; 2 marks the mandatory-dialog case.
        assertEquals(2, activity.requestType);
        click(dialog(R.string.allow_mandatory_title), 2131231000);
        // assertNotSame proves a new request object was made rather than the first one found
        // again.
        assertNotSame(first, assertRequested(1000, RECORD_AUDIO));
        assertFalse(activity.isFinishing());
    }

    // No rationale allowed: the settings dialog; Settings opens app details with a toast and stays, Deny finishes.
    @Test
    public void settingsDialog() {
        start();
        // No rationale is allowed here, so this denial brings the settings dialog, whose title is
        // formatted with the microphone title.
        answer(RECORD_AUDIO, PERMISSION_DENIED);
        String title = activity.getString(R.string.permission_microphone_title);
        AppAlertDialog dialog = dialog(R.string.allow_nonmandatory_title, title);
        // The 2131231001 button opens app details and shows a toast, but the dialog stays open and
        // the activity keeps running.
        click(dialog, 2131231001);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PKG, settings.getDataString());
        assertEquals(activity.getString(R.string.permission_not_allowed_and_go_to_settings, title), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && !activity.isFinishing());
        click(dialog, 2131231000);
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }
}

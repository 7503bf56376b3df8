/*
 * Robolectric tests of the recording side: TPhoneRecorderService's binding and binder checks,
 * RecordThread's start and stop handling, and ForegroundServiceForRecord's notification. Tests
 * drive RecordThread by sending messages carrying a RecordMessage to its handler, then idle that
 * handler's looper and the main looper so every reply has arrived before asserting. Replies come
 * back through a hand-written Binder set as the remote of a RecordCallbackProxy, which parses each
 * transaction into the calls list. Media rows go to a stub provider registered under the media
 * authority, and the status is read from ForegroundServiceForRecord.recordingPhaseFlow, which
 * setUp sets back to IDLE.
 */
package com.skt.prod.tphonerecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import app.recorder.RecordCallbackProxy;
import app.recorder.RecordMessage;
import app.recorder.RecordStatus;
import app.recorder.RecordThread;
import app.recorder.RecordingPaths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import stubs.media.MediaStoreStubProvider;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {
    /**
     * Package name that installDialer installs and that binderRefusesCaller maps to the calling
     * uid.
     */
    static final String DIALER = "com.skt.prod.dialer";
    final Application app = RuntimeEnvironment.getApplication();
    /** What the dialer's callback binder received: {code, name, uri or error bundle, duration}. */
    final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * The interface token must match or enforceInterface throws; every transaction starts with the
     * file name, code 2 adds a uri string and a duration, code 3 adds a Bundle only when the int
     * before it is 1, and any other code records just the name.
     */
    final Binder callback = new Binder() {
        @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.skt.prod.tphonerecorder.IRecordCallback");
            String name = data.readString();
            if (code == 2) calls.add(new Object[]{code, name, data.readString(), data.readLong()});
            else if (code == 3 && data.readInt() == 1) calls.add(new Object[]{code, name, Bundle.CREATOR.createFromParcel(data)});
            else calls.add(new Object[]{code, name});
            reply.writeNoException();
            // Returning true reports every code as handled.
            return true;
        }
    };
    /**
     * Passed as the callback in every message; setUp points its remote at callback.
     */
    final RecordCallbackProxy proxy = new RecordCallbackProxy();
    /**
     * RecordThread's handler, captured in setUp once it is no longer null.
     */
    Handler handler;

    @Implements(MediaRecorder.class)
    public static class FailingMediaRecorder extends ShadowMediaRecorder {
        @Implementation @Override protected void start() { throw new IllegalStateException("no VOICE_CALL"); }
    }

    @Before public void setUp() throws Exception {
        // The stub provider takes the media authority, so MediaStore inserts and queries, both in
        // the code under test and in rows, reach it.
        Robolectric.setupContentProvider(MediaStoreStubProvider.class, "media");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.CAPTURE_AUDIO_OUTPUT");
        proxy.remote = callback;
        // RecordThread's recording state is static and outlives a test, so it is reset before each
        // one.
        RecordThread.Companion.resetRecording(true);
        ForegroundServiceForRecord.recordingPhaseFlow.setValue(RecordStatus.IDLE);
        // The handler may still be null right after the reset; waits up to 500 times at 5 ms,
        // about 2.5 s, and if it never appears, handler stays null and send fails.
        for (int i = 0; i < 500 && RecordThread.recordHandler == null; i++) Thread.sleep(5);
        handler = RecordThread.recordHandler;
    }

    /**
     * what is the command, 1 for start and 2 for stop in these tests, and obj carries the proxy
     * and the file name; the message is run at once by idle.
     */
    void send(int what, String name) {
        handler.sendMessage(handler.obtainMessage(what, new RecordMessage(proxy, name)));
        idle();
    }

    void idle() {
        // The record looper runs first, then the main looper, so work the record handler hands on
        // to the main thread also runs before the assertions.
        shadowOf(handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last callback call: an error's code, after checking its bundle carries appStatus. */
    int lastError() {
        Object[] last = calls.get(calls.size() - 1);
        assertEquals(3, last[0]);
        boolean[] appStatus = ((Bundle) last[2]).getBooleanArray("appStatus");
        // Every error these tests produce carries five flags, the first three of them true.
        assertEquals(5, appStatus.length);
        assertTrue(appStatus[0] && appStatus[1] && appStatus[2]);
        return ((Bundle) last[2]).getInt("errorCode");
    }

    /**
     * Counts audio rows matching a raw where clause, with null counting all; the cursor is closed
     * by try-with-resources.
     */
    int rows(String where) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Gives DIALER a single signature built from a fixed hex string, with no application info set.
     */
    void installDialer() {
        PackageInfo info = new PackageInfo();
        info.packageName = DIALER;
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("0123456789abcdef")});
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // onBind returns null for a wrong action and for a dialer without a trusted key.
    @Test public void onBindRefusesCallersNotAllowed() {
        installDialer();
        TPhoneRecorderService service = Robolectric.buildService(TPhoneRecorderService.class).create().get();
        // The first intent fails on its action; the second has the connect action but the
        // installed dialer's signature, and both get null.
        assertNull(service.onBind(new Intent("other.action").putExtra("callingPackageName", DIALER)));
        assertNull(service.onBind(new Intent("com.skt.prod.tphonerecorder.samsung.action.CONNECT")
                .putExtra("callingPackageName", DIALER)));
    }

    // Start/stop from a not-allowed caller do nothing; isRecording
    // answers it false even while recording.
    @Test public void binderRefusesCaller() throws Exception {
        installDialer();
        // Mapping the calling uid to DIALER makes the service see the dialer as caller of these
        // in-process transactions.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), DIALER);
        TPhoneRecorderService service = Robolectric.buildService(TPhoneRecorderService.class).create().get();
        // Codes 1 and 2 are sent like start and stop calls: interface token, file name, then the
        // callback binder.
        for (int code = 1; code <= 2; code++) {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            data.writeInterfaceToken("com.skt.prod.tphonerecorder.ITPhoneRecorder");
            data.writeString("a.m4a");
            data.writeStrongBinder(callback);
            // Each transaction is handled and its reply carries no exception, yet nothing reaches
            // the callback and nothing records.
            assertTrue(service.binder.transact(code, data, reply, 0));
            reply.setDataPosition(0);
            reply.readException();
        }
        idle();
        assertTrue(calls.isEmpty());
        assertFalse(RecordThread.isRecording);
        assertEquals(0, isRecordingOverBinder(service));
        // Recording is then started through the handler, bypassing the binder; isRecording over
        // the binder still reads 0 for this caller.
        send(1, "a.m4a");
        assertTrue(RecordThread.isRecording);
        assertEquals(0, isRecordingOverBinder(service));
    }

    /**
     * Sends code 3 with only the token and reads the int after the exception header; 0 means
     * false.
     */
    int isRecordingOverBinder(TPhoneRecorderService service) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("com.skt.prod.tphonerecorder.ITPhoneRecorder");
        service.binder.transact(3, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply.readInt();
    }

    // Start reports onStarted, sets RECORDING; a second start gets 1005 and leaves it running.
    @Test public void startRecordsAndRefusesSecondStart() {
        send(1, "a.m4a");
        // calls[0] is code 1, the started callback, for a.m4a.
        assertEquals(1, calls.get(0)[0]);
        assertEquals("a.m4a", calls.get(0)[1]);
        assertTrue(RecordThread.isRecording);
        assertEquals(RecordStatus.RECORDING, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
        // While recording, the file exists as one row with is_pending=1.
        assertEquals(1, rows("_display_name='a.m4a' AND is_pending=1"));
        // A second start under another name gets error 1005 and doesn't disturb the first
        // recording.
        send(1, "b.m4a");
        assertEquals(1005, lastError());
        assertTrue(RecordThread.isRecording);
        assertEquals(RecordStatus.RECORDING, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // 1007 when the name and all its numbered alternatives are taken.
    @Test public void startFailsWhenNoNameIsFree() {
        // Inserts eleven rows in the record directory, z.m4a and z(1).m4a up to z(10).m4a, so
        // neither the name nor any numbered alternative is free and the start gets 1007.
        for (int n = 0; n <= 10; n++) {
            ContentValues v = new ContentValues();
            v.put("_display_name", n == 0 ? "z.m4a" : "z(" + n + ").m4a");
            v.put("relative_path", RecordingPaths.recordDirectory);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
        send(1, "z.m4a");
        assertEquals(1007, lastError());
        assertFalse(RecordThread.isRecording);
        assertEquals(RecordStatus.ERROR, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // 1009 after three failed MediaRecorder starts; the opened file is deleted.
    @Test @Config(shadows = FailingMediaRecorder.class)
    public void startFailsWhenRecorderFails() {
        // Every start throws under FailingMediaRecorder; rows(null) of 0 shows the row opened for
        // the file was removed.
        send(1, "a.m4a");
        assertEquals(1009, lastError());
        assertFalse(RecordThread.isRecording);
        assertEquals(0, rows(null));
        assertEquals(RecordStatus.ERROR, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // 2002 not recording, 2003 other name (keeps recording), 2006 under 2 s (file dropped, IDLE).
    @Test public void stopErrors() {
        send(2, "a.m4a");
        assertEquals(2002, lastError());
        send(1, "a.m4a");
        // Stopping b.m4a while a.m4a records gives 2003 and the recording goes on.
        send(2, "b.m4a");
        assertEquals(2003, lastError());
        assertTrue(RecordThread.isRecording);
        // No clock time passes between start and this stop, so the recording is under 2 s: 2006
        // for a.m4a, no row left and status IDLE rather than ERROR.
        send(2, "a.m4a");
        assertEquals(2006, lastError());
        assertEquals("a.m4a", calls.get(calls.size() - 1)[1]);
        assertFalse(RecordThread.isRecording);
        assertEquals(0, rows(null));
        assertEquals(RecordStatus.IDLE, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // A stop after more than 2 s publishes the file, toasts the folder, reports name, uri, duration.
    @Test public void stopSavesRecording() {
        send(1, "a.m4a");
        // Moves the main looper clock 3 s past the 2 s minimum; the reported duration is then at
        // least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        send(2, "a.m4a");
        Object[] saved = calls.get(calls.size() - 1);
        assertEquals(2, saved[0]);
        assertEquals("a.m4a", saved[1]);
        assertTrue(((String) saved[2]).startsWith("content://media/"));
        assertTrue((Long) saved[3] >= 3000);
        // is_pending=0 means the row was published rather than left pending.
        assertEquals(1, rows("_display_name='a.m4a' AND is_pending=0"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(RecordingPaths.recordDirectory));
        assertFalse(RecordThread.isRecording);
        assertEquals(RecordStatus.IDLE, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // The service's end force-stops and saves a running recording; a silenced one stops with 2007.
    @Test public void interruptionsStopRecording() {
        // Created before the recording starts, so its destroy ends a recording that has run 3 s.
        ServiceController<TPhoneRecorderService> sc = Robolectric.buildService(TPhoneRecorderService.class).create();
        send(1, "a.m4a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sc.destroy();
        idle();
        assertFalse(RecordThread.isRecording);
        assertEquals(1, rows("_display_name='a.m4a' AND is_pending=0"));
        send(1, "b.m4a");
        // stopRecord is called on the record thread directly with the flag pair false, true; the
        // expected outcome is 2007, no row for b.m4a and status ERROR.
        handler.post(() -> RecordThread.instance.stopRecord("b.m4a", proxy, false, true));
        idle();
        assertEquals(2007, lastError());
        assertFalse(RecordThread.isRecording);
        assertEquals(0, rows("_display_name='b.m4a'"));
        assertEquals(RecordStatus.ERROR, ForegroundServiceForRecord.recordingPhaseFlow.getValue());
    }

    // The service starts the foreground service, whose notification follows the status; its end stops it.
    @Test public void foregroundNotificationFollowsStatus() {
        ServiceController<TPhoneRecorderService> sc = Robolectric.buildService(TPhoneRecorderService.class).create();
        // Creating TPhoneRecorderService starts ForegroundServiceForRecord, but Robolectric
        // records the start without running it, so the service is built by hand from that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundServiceForRecord.class.getName(), started.getComponent().getClassName());
        ForegroundServiceForRecord fg = Robolectric.buildService(ForegroundServiceForRecord.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The foreground notification uses channel "status" and id 1001.
        assertEquals("status", shadowOf(fg).getLastForegroundNotification().getChannelId());
        assertEquals(1001, shadowOf(fg).getLastForegroundNotificationId());
        // Status changes reach the notification only after the main looper idles: RECORDING and
        // ERROR each give a string resource, IDLE gives no text.
        ForegroundServiceForRecord.recordingPhaseFlow.setValue(RecordStatus.RECORDING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(2131820727), text(shadowOf(fg).getLastForegroundNotification()));
        ForegroundServiceForRecord.recordingPhaseFlow.setValue(RecordStatus.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(2131820725), text(shadowOf(fg).getLastForegroundNotification()));
        ForegroundServiceForRecord.recordingPhaseFlow.setValue(RecordStatus.IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(text(shadowOf(fg).getLastForegroundNotification()));
        // Destroying the binding service stops the foreground service it started, with the same
        // component.
        sc.destroy();
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // Destroyed before the foreground service was created: it stops itself on creation.
        Robolectric.buildService(TPhoneRecorderService.class).create().destroy();
        // Built without a start intent; isStoppedBySelf confirms it stopped itself during create.
        ForegroundServiceForRecord late = Robolectric.buildService(ForegroundServiceForRecord.class).create().get();
        assertTrue(shadowOf(late).isStoppedBySelf());
    }

    /**
     * Reads EXTRA_TEXT from the extras; null when the notification has no text.
     */
    static CharSequence text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }
}

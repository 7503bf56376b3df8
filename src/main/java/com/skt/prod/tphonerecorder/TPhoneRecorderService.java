/*
 * Bound service that hands out its RecorderBinderStub only to binds that carry the CONNECT action
 * and a callingPackageName accepted by MediaStoreHelper.isAllowedCaller. Its lifetime drives
 * ForegroundServiceForRecord. onCreate resets the recording phase to IDLE and starts the
 * foreground service with startPending set. onDestroy either stops that service or, if it has not
 * reached onCreate yet, leaves stopPending for it to act on. onDestroy also clears queued record
 * messages on RecordThread's handler and, if a recording is running, queues a forced stop.
 */
package com.skt.prod.tphonerecorder;

import app.media.MediaStoreHelper;

import app.recorder.RecordHandler;
import app.recorder.RecordStatus;
import app.recorder.RecordThread;
import app.recorder.RecordingFlags;
import app.recorder.RecorderBinderStub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.state.AppLogger;

import androidx.core.app.NotificationManagerCompat;

import diagnostics.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TPhoneRecorderService extends Service {
    public NotificationManagerCompat notificationManager;
    public final RecorderBinderStub binder = new RecorderBinderStub(this);

    public TPhoneRecorderService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Any other action, including a null one, gets no binder.
        if (!Intrinsics.areEqual(intent.getAction(), "com.skt.prod.tphonerecorder.samsung.action.CONNECT")) {
            return null;
        }
        BaseBundle extras = intent.getExtras();
        // A missing extras bundle or a missing key becomes an empty string, which still goes
        // through the caller check.
        String packageName = extras != null ? extras.getString("callingPackageName") : null;
        if (packageName == null) {
            packageName = "";
        }
        // A rejected caller gets null, so the bind yields no interface.
        if (!MediaStoreHelper.isAllowedCaller(this, packageName)) {
            Logger.error("TPhoneRecorderService", "onBind() invalid caller: WHOAU? package (" + packageName + ")");
            return null;
        }
        return this.binder;
    }

    @Override
    public final void onCreate() {
        AppLogger.logger.info("TPhoneRecorderService", "service created master.520");
        // Clears any phase left in the static flow by an earlier run before the foreground service
        // starts collecting it.
        ForegroundServiceForRecord.recordingPhaseFlow.setValue(RecordStatus.IDLE);
        Context context = RecordThread.context;
        RecordingFlags state = ForegroundServiceForRecord.recordingState;
        synchronized (state) {
            // Set under the shared lock before the start request, so a racing onDestroy sees the
            // start as pending and hands the stop to the foreground service.
            state.startPending = true;
            state.stopPending = false;
            Intent serviceIntent = new Intent(context, ForegroundServiceForRecord.class);
            context.startForegroundService(serviceIntent);
        }
        this.notificationManager = NotificationManagerCompat.from(this);
    }

    @Override
    public final void onDestroy() {
        AppLogger.logger.info("TPhoneRecorderService", "service destroyed");
        Context context = RecordThread.context;
        RecordingFlags state = ForegroundServiceForRecord.recordingState;
        synchronized (state) {
            // The foreground service has not run onCreate yet; it reads stopPending there and
            // stops itself.
            if (state.startPending) {
                state.stopPending = true;
            } else {
                Intent serviceIntent = new Intent(context, ForegroundServiceForRecord.class);
                context.stopService(serviceIntent);
            }
        }
        Handler recordHandler = RecordThread.recordHandler;
        if (recordHandler != null) {
            // Drops queued start, stop and interruption messages so none of them run after the
            // service is gone.
            recordHandler.removeMessages(RecordHandler.MSG_RECORD_START);
            recordHandler.removeMessages(RecordHandler.MSG_RECORD_STOP);
            recordHandler.removeMessages(RecordHandler.MSG_RECORDING_INTERRUPTED);
        }
        // The forced stop is queued after the removals above, so those removals cannot drop it.
        if (RecordThread.isRecording) {
            AppLogger.logger.info("TPhoneRecorderService", "enqueueForceStopRecord");
            Handler recordHandler2 = RecordThread.recordHandler;
            if (recordHandler2 != null) {
                Message recordMsg = recordHandler2.obtainMessage(RecordHandler.MSG_FORCE_RECORD_STOP);
                if (recordMsg != null) {
                    Handler recordHandler3 = RecordThread.recordHandler;
                    if (recordHandler3 != null) {
                        recordHandler3.sendMessage(recordMsg);
                    }
                }
            }
        }
        // Same id 1001 that ForegroundServiceForRecord posts with startForeground.
        this.notificationManager.cancel(1001);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logger.info("TPhoneRecorderService", "received start id " + startId + ": " + intent);
        return START_NOT_STICKY;
    }
}

/*
 * Runs as a foreground service that shows notification 1001 and keeps it in step with the shared
 * recording-phase flow while it is alive. Its static recordingState is shared with
 * TPhoneRecorderService. That service sets startPending before starting this one. If it is
 * destroyed before this service's onCreate runs, it sets stopPending instead, and this service
 * stops itself as soon as it is created. The coroutine scope runs on the main dispatcher and is
 * cancelled in onDestroy, which ends the flow collection.
 */
package com.skt.prod.tphonerecorder;

import app.media.MediaStoreHelper;

import logging.Logger;

import app.recorder.NotificationStatusUpdater;
import app.recorder.RecordStatus;
import app.recorder.RecordingFlags;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import app.state.AppLogger;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ForegroundServiceForRecord extends Service {
    /**
     * Lock and flags shared with TPhoneRecorderService; every shown read and write of startPending
     * and stopPending happens inside synchronized on this object.
     */
    public static final RecordingFlags recordingState;
    /**
     * Static, so it outlives service instances; it starts at IDLE, and
     * TPhoneRecorderService.onCreate resets it to IDLE.
     */
    public static final MutableStateFlow<RecordStatus> recordingPhaseFlow;
    public NotificationManagerCompat notificationManager;
    public final CoroutineScope serviceScope;

    public ForegroundServiceForRecord() {
        // A root Job with no parent, so cancelling serviceScope in onDestroy cancels every
        // coroutine launched in it.
        Job job = JobKt.Job((Job) null);
        CoroutineContext context = job.plus(Dispatchers.getMain());
        this.serviceScope = CoroutineScopeKt.CoroutineScope(context);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLogger.logger.info("ForegroundServiceForRecord", "created");
        this.notificationManager = NotificationManagerCompat.from(this);
        // Posts as foreground right away, using the same id 1001 that both services later cancel.
        startForeground(1001, MediaStoreHelper.buildNotification(false));
        RecordingFlags recordingState = ForegroundServiceForRecord.recordingState;
        synchronized (recordingState) {
            // Cleared under the lock, so a later TPhoneRecorderService.onDestroy calls stopService
            // directly instead of deferring.
            recordingState.startPending = false;
            // A stop came in while the start was still in flight, so it is carried out here, now
            // that the service exists.
            if (recordingState.stopPending) {
                recordingState.stopPending = false;
                stopSelf();
            }
        }
        // Collects the record status flow into the notification on the service scope
        NotificationStatusUpdater statusUpdater = new NotificationStatusUpdater(this, null);
        FlowKt.launchIn(FlowKt.onEach(recordingPhaseFlow, statusUpdater), this.serviceScope);
    }

    @Override
    public final void onDestroy() {
        AppLogger.logger.info("ForegroundServiceForRecord", "destroyed");
        this.notificationManager.cancel(1001);
        CoroutineScopeKt.cancel(this.serviceScope, null);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.isLoggable(4)) {
            Logger.debug("ForegroundServiceForRecord", "start command: " + flags + ", " + startId);
        }
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    static {
        recordingState = new RecordingFlags();
        recordingPhaseFlow = StateFlowKt.MutableStateFlow(RecordStatus.IDLE);
    }
}

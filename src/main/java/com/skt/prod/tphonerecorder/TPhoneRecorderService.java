package com.skt.prod.tphonerecorder;

import O.l_2;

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

import n1.e_2;

import y.h_2;

public final class TPhoneRecorderService extends Service {
    public h_2 notificationManager;
    public final RecorderBinderStub binder = new RecorderBinderStub(this);

    public TPhoneRecorderService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        if (!e_2.a(intent.getAction(), "com.skt.prod.tphonerecorder.samsung.action.CONNECT")) {
            return null;
        }
        BaseBundle extras = intent.getExtras();
        String packageName = extras != null ? extras.getString("callingPackageName") : null;
        if (packageName == null) {
            packageName = "";
        }
        if (!l_2.B(this, packageName)) {
            L0.e_2 logger = AppLogger.logger;
            L0.e_2.h("TPhoneRecorderService", "onBind() invalid caller: WHOAU? package (" + packageName + ")");
            return null;
        }
        return this.binder;
    }

    @Override
    public final void onCreate() {
        AppLogger.logger.m("TPhoneRecorderService", "service created master.520");
        RecordThread recordThread = RecordThread.instance;
        RecordingFlags recordingFlags = ForegroundServiceForRecord.recordingState;
        ForegroundServiceForRecord.recordingPhaseFlow.f(RecordStatus.IDLE);
        Context context = RecordThread.context;
        RecordingFlags state = ForegroundServiceForRecord.recordingState;
        synchronized (state) {
            state.enabled = true;
            state.active = false;
            Intent serviceIntent = new Intent(context, ForegroundServiceForRecord.class);
            context.startForegroundService(serviceIntent);
        }
        this.notificationManager = new h_2(this);
    }

    @Override
    public final void onDestroy() {
        AppLogger.logger.m("TPhoneRecorderService", "service destroyed");
        RecordThread recordThread = RecordThread.instance;
        RecordingFlags recordingFlags = ForegroundServiceForRecord.recordingState;
        Context context = RecordThread.context;
        RecordingFlags state = ForegroundServiceForRecord.recordingState;
        synchronized (state) {
            if (state.enabled) {
                state.active = true;
            } else {
                Intent serviceIntent = new Intent(context, ForegroundServiceForRecord.class);
                context.stopService(serviceIntent);
            }
        }
        Handler recordHandler = RecordThread.recordHandler;
        if (recordHandler != null) {
            recordHandler.removeMessages(1);
            recordHandler.removeMessages(2);
            recordHandler.removeMessages(4);
        }
        if (RecordThread.isRecording) {
            AppLogger.logger.m("TPhoneRecorderService", "enqueueForceStopRecord");
            Handler recordHandler2 = RecordThread.recordHandler;
            if (recordHandler2 != null) {
                Message recordMsg = recordHandler2.obtainMessage(3);
                if (recordMsg != null) {
                    Handler recordHandler3 = RecordThread.recordHandler;
                    if (recordHandler3 != null) {
                        recordHandler3.sendMessage(recordMsg);
                    }
                }
            }
        }
        h_2 notificationHelper = this.notificationManager;
        notificationHelper.a.cancel(null, 1001);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logger.m("TPhoneRecorderService", "received start id " + startId + ": " + intent);
        return 2;
    }
}

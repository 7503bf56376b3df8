package com.skt.prod.tphonerecorder;

import O.l_2;

import app.logging.Logger;

import app.recorder.NotificationStatusUpdater;
import app.recorder.RecordStatus;
import app.recorder.RecordingFlags;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.fragment.app.s_2;

import app.state.AppLogger;
import app.state.PackageUtils;

import f1.i_2;

import v1.I_2;
import v1.J_2;
import v1.P_2;
import v1.V_2;
import v1.W_2;
import v1.p_2;
import v1.x_2;

import x1.b_2;
import x1.j_2;

import y.h_2;

import z1.m_2;

public final class ForegroundServiceForRecord extends Service {
    public static final RecordingFlags recordingState;
    public static final j_2 recordingPhaseFlow;
    public h_2 notificationManager;
    public final z1.c serviceScope;

    public ForegroundServiceForRecord() {
        W_2 job = new W_2();
        A1.d_2 defaultDispatcher = x_2.a;
        i_2 scope = PackageUtils.plus(job, m_2.a);
        this.serviceScope = new z1.c(scope);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLogger.logger.m("ForegroundServiceForRecord", "created");
        this.notificationManager = new h_2(this);
        startForeground(1001, l_2.s(false));
        RecordingFlags recordingState = ForegroundServiceForRecord.recordingState;
        synchronized (recordingState) {
            recordingState.enabled = false;
            if (recordingState.active) {
                recordingState.active = false;
                stopSelf();
            }
        }
        // Inlined coroutine launch on the service scope that collects the record status flow
        j_2 phaseFlow = recordingPhaseFlow;
        NotificationStatusUpdater statusUpdater = new NotificationStatusUpdater(this, null);
        B.i_2 collector = new B.i_2(phaseFlow, statusUpdater, 17);
        z1.c scope = this.serviceScope;
        b_2 block = new b_2(collector, null);
        f1.j_2 emptyContext = f1.j_2.a;
        i_2 scopeContext = scope.a;
        i_2 combinedContext;
        if (!(Boolean) scopeContext.f(Boolean.FALSE, v1.l_2.c)) {
            combinedContext = scopeContext.e(emptyContext);
        } else {
            combinedContext = ((i_2) scopeContext.f(emptyContext, new v1.l_2(2, 1))).e((i_2) emptyContext);
        }
        A1.d_2 defaultDispatcher = x_2.a;
        i_2 coroutineContext = combinedContext != defaultDispatcher && combinedContext.c(f1.e_2.a) == null
                ? combinedContext.e(defaultDispatcher) : combinedContext;
        v1.a_2 coroutine = new V_2(coroutineContext, true);
        int startMode = p.e_2.a(1);
        d1.i_2 unit = d1.i_2.c;
        if (startMode != 0) {
            if (startMode != 1) {
                if (startMode != 2) {
                    if (startMode != 3) {
                        throw new s_2();
                    }
                    Object result;
                    try {
                        i_2 runContext = coroutine.c;
                        Object previousState = z1.a_2.g(runContext, null);
                        try {
                            n1.m_2.b(block);
                            result = block.d(coroutine, coroutine);
                        } finally {
                            z1.a_2.b(runContext, previousState);
                        }
                    } catch (Throwable e) {
                        coroutine.b(PackageUtils.createFailure(e));
                        return;
                    }
                    if (result != g1.a_2.COROUTINE_SUSPENDED) {
                        coroutine.b(result);
                        return;
                    }
                } else {
                    PackageUtils.intercepted(PackageUtils.createCoroutineUnintercepted(coroutine, coroutine, block)).b(unit);
                }
            }
            return;
        }
        try {
            z1.a_2.c(PackageUtils.intercepted(PackageUtils.createCoroutineUnintercepted(coroutine, coroutine, block)), unit);
            return;
        } catch (Throwable e) {
            coroutine.b(PackageUtils.createFailure(e));
            throw e;
        }
    }

    @Override
    public final void onDestroy() {
        AppLogger.logger.m("ForegroundServiceForRecord", "destroyed");
        h_2 notificationHelper = this.notificationManager;
        notificationHelper.a.cancel(null, 1001);
        z1.c scope = this.serviceScope;
        I_2 job = (I_2) scope.a.c(p_2.b);
        if (job != null) {
            P_2 jobSupport = (P_2) job;
            jobSupport.k(new J_2(jobSupport.m(), null, jobSupport));
        } else {
            throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + scope).toString());
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.isLoggable(4)) {
            Logger.debug("ForegroundServiceForRecord", "start command: " + flags + ", " + startId);
        }
        return 2;
    }

    static {
        RecordingFlags recordingFlags = new RecordingFlags();
        recordingState = recordingFlags;
        RecordStatus recordStatus = RecordStatus.IDLE;
        recordingPhaseFlow = new j_2(recordStatus);
    }
}

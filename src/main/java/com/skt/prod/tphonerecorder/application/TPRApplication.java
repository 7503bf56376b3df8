package com.skt.prod.tphonerecorder.application;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;

import app.crash.LoggingExceptionHandler;

/**
 * The application: holds the process-wide instance, logs uncaught exceptions and creates the
 * "status" channel both foreground notifications post to.
 */
public final class TPRApplication extends Application {
    public static TPRApplication instance;

    /** Main-thread handler, created by CommonToast on first use. */
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(
                new LoggingExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("status", getString(2131820728), NotificationManager.IMPORTANCE_LOW));
    }
}

/*
 * Puts ForegroundServiceForRecord into the foreground with a notification that matches each
 * RecordStatus it receives. The class is a Kotlin SuspendLambda that takes two arguments. invoke
 * hands the status to create, which builds a fresh copy holding the status in result, and then
 * runs invokeSuspend on that copy. invokeSuspend logs the status and switches on its ordinal. All
 * three branches call startForeground with id 1001, so each new status replaces the notification
 * shown before.
 */
package app.recorder;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.skt.prod.tphonerecorder.ForegroundServiceForRecord;
import com.skt.prod.tphonerecorder.application.TPRApplication;

import app.media.MediaStoreHelper;
import app.state.AppLogger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationStatusUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Status for the current run. create sets it before invokeSuspend reads it and casts it to
     * RecordStatus.
     */
    public Object result;
    public final ForegroundServiceForRecord service;

    public NotificationStatusUpdater(ForegroundServiceForRecord service, Continuation completion) {
        super(2, completion);
        this.service = service;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        // Rethrows when the coroutine was resumed with a failure rather than a value.
        ResultKt.throwOnFailure(result);
        RecordStatus status = (RecordStatus) this.result;
        AppLogger.logger.info("ForegroundServiceForRecord", "notificationStatusFlow " + status);
        // Branches follow RecordStatus declaration order (0 is IDLE, 1 RECORDING, 2 ERROR), so
        // reordering the enum changes which notification appears.
        switch (status.ordinal()) {
            case 0:
                // IDLE reuses the notification built by MediaStoreHelper instead of building one
                // here.
                service.startForeground(1001, MediaStoreHelper.buildNotification(true));
                break;
            case 1: {
                TPRApplication application = MediaStoreHelper.getApplication();
                // Posts on the "status" channel. The RECORDING and ERROR branches build the same
                // notification and differ only in the body string resource.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "status");
                builder.setSmallIcon(2131165368);
                builder.setColor(MediaStoreHelper.getApplication().getColor(2131034953));
                String title = MediaStoreHelper.getApplication().getString(2131820728);
                // Caps the title at 5120 characters, so a 6000-character string keeps its first
                // 5120. A null title passes through unchanged, and the body below gets the same
                // cap.
                if (title != null && title.length() > 5120)
                    title = title.substring(0, 5120);
                builder.setContentTitle(title);
                String body = MediaStoreHelper.getApplication().getString(2131820727);
                if (body != null && body.length() > 5120)
                    body = body.substring(0, 5120);
                builder.setContentText(body);
                builder.setShowWhen(false);
                builder.setAutoCancel(false);
                // Ongoing, not auto-cancelled and silent, so replacing it on every status change
                // makes no sound.
                builder.setOngoing(true);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setSilent(true);
                Notification notification = builder.build();
                Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
                // Same id as the other branches, so this replaces the notification already
                // attached to the service.
                service.startForeground(1001, notification);
                break;
            }
            case 2: {
                TPRApplication application = MediaStoreHelper.getApplication();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "status");
                builder.setSmallIcon(2131165368);
                builder.setColor(MediaStoreHelper.getApplication().getColor(2131034953));
                String title = MediaStoreHelper.getApplication().getString(2131820728);
                if (title != null && title.length() > 5120)
                    title = title.substring(0, 5120);
                builder.setContentTitle(title);
                String body = MediaStoreHelper.getApplication().getString(2131820725);
                if (body != null && body.length() > 5120)
                    body = body.substring(0, 5120);
                builder.setContentText(body);
                builder.setShowWhen(false);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setSilent(true);
                Notification notification = builder.build();
                Intrinsics.checkNotNullExpressionValue(notification, "build(...)");
                service.startForeground(1001, notification);
                break;
            }
            default:
                // Not reached for the three current constants. Only an ordinal outside the switch
                // gets here.
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Every emission gets its own instance, so one run's status is never read by another.
        NotificationStatusUpdater copy = new NotificationStatusUpdater(service, completion);
        copy.result = value;
        return copy;
    }

    @Override
    public final Object invoke(Object status, Object completion) {
        // The argument to invokeSuspend is only a placeholder success value; the status itself
        // travels in result.
        return ((NotificationStatusUpdater) create(status, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}

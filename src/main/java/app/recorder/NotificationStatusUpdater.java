package app.recorder;

import android.app.Notification;

import androidx.fragment.app.s_2;

import com.skt.prod.tphonerecorder.ForegroundServiceForRecord;
import com.skt.prod.tphonerecorder.application.TPRApplication;

import checks.NullChecks;
import core.VoidResult;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import helpers.MediaStoreHelper;
import notifications.NotificationBuilder;
import app.state.AppLogger;
import app.state.PackageUtils;
import tasks.Completion;

/**
 * Coroutine step that rebuilds the foreground notification each time the recording status changes.
 */
public final class NotificationStatusUpdater extends SuspendBlock implements TwoArgFunction {

    public Object result;
    public final ForegroundServiceForRecord service;

    public NotificationStatusUpdater(ForegroundServiceForRecord service, Completion completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PackageUtils.throwOnFailure(result);
        RecordStatus status = (RecordStatus) this.result;
        AppLogger.logger.info("ForegroundServiceForRecord", "notificationStatusFlow " + status);
        // Cases follow RecordStatus ordinals: 0 IDLE, 1 RECORDING, 2 ERROR; reordering the enum
        // changes which notification shows.
        switch (status.ordinal()) {
            case 0:
                // Every branch reuses id 1001, so each status replaces the same foreground
                // notification.
                service.startForeground(1001, MediaStoreHelper.buildNotification(true));
                break;
            case 1: {
                TPRApplication application = MediaStoreHelper.getApplication();
                NotificationBuilder builder = new NotificationBuilder(application);
                builder.channelId = "status";
                Notification notif = builder.notification;
                notif.icon = 2131165368;
                builder.color = MediaStoreHelper.getApplication().getColor(2131034953);
                String title = MediaStoreHelper.getApplication().getString(2131820728);
                // Notification text is capped at 5120 characters, the same limit applied to the
                // body.
                if (title != null && title.length() > 5120)
                    title = title.substring(0, 5120);
                builder.contentTitle = title;
                String body = MediaStoreHelper.getApplication().getString(2131820727);
                if (body != null && body.length() > 5120)
                    body = body.substring(0, 5120);
                builder.contentText = body;
                builder.showWhen = false;
                // Clears flag 16 and sets flag 2, so the notification stays until replaced.
                builder.setFlag(16, false);
                builder.setFlag(2, true);
                builder.priority = 1;
                // Silent, so repeated status changes do not alert the user.
                builder.silent = true;
                Notification notification = builder.build();
                NullChecks.checkValue(notification, "build(...)");
                service.startForeground(1001, notification);
                break;
            }
            case 2: {
                TPRApplication application = MediaStoreHelper.getApplication();
                NotificationBuilder builder = new NotificationBuilder(application);
                builder.channelId = "status";
                Notification notif = builder.notification;
                notif.icon = 2131165368;
                builder.color = MediaStoreHelper.getApplication().getColor(2131034953);
                String title = MediaStoreHelper.getApplication().getString(2131820728);
                if (title != null && title.length() > 5120)
                    title = title.substring(0, 5120);
                builder.contentTitle = title;
                // Same as the RECORDING case except for the body string resource.
                String body = MediaStoreHelper.getApplication().getString(2131820725);
                if (body != null && body.length() > 5120)
                    body = body.substring(0, 5120);
                builder.contentText = body;
                builder.showWhen = false;
                builder.setFlag(16, false);
                builder.setFlag(2, true);
                builder.priority = 1;
                builder.silent = true;
                Notification notification = builder.build();
                NullChecks.checkValue(notification, "build(...)");
                service.startForeground(1001, notification);
                break;
            }
            default:
                // Reached only for an ordinal outside 0 to 2.
                throw new s_2();
        }
        return VoidResult.instance;
    }

    @Override
    public final Completion create(Completion completion, Object value) {
        NotificationStatusUpdater copy = new NotificationStatusUpdater(service, completion);
        copy.result = value;
        return copy;
    }

    @Override
    public final Object invoke(Object status, Object completion) {
        return ((NotificationStatusUpdater) create((Completion) completion, status)).invokeSuspend(VoidResult.instance);
    }
}

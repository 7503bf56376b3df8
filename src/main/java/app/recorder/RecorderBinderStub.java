/*
 * Server-side binder for ITPhoneRecorder, with onTransact dispatching by code: 1 starts a
 * recording, 2 stops it and 3 reports whether one is running. Each of the three codes first looks
 * up the calling UID's first package and asks MediaStoreHelper.isAllowedCaller. Start and stop
 * then check their preconditions. Failures are reported through RecordThread.notifyError with a
 * Bundle holding jobType and errorCode, and a valid request is posted as a RecordMessage to
 * RecordThread.recordHandler. For these codes the reply always carries no exception, even when the
 * caller is refused.
 */
package app.recorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.skt.prod.tphonerecorder.TPhoneRecorderService;
import com.skt.prod.tphonerecorder.application.TPRApplication;

import diagnostics.Logger;
import androidx.core.app.NotificationManagerCompat;

import app.media.MediaStoreHelper;
import app.permission.PermissionUtils;
import app.state.AppLogger;

public final class RecorderBinderStub extends Binder implements IInterface {

    public final TPhoneRecorderService service;

    public RecorderBinderStub(TPhoneRecorderService service) {
        super();
        this.service = service;
        // Registers this object under the descriptor, so queryLocalInterface returns it to callers
        // in the same process.
        this.attachInterface(this, "com.skt.prod.tphonerecorder.ITPhoneRecorder");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String fileName;
        boolean authorized;
        RecordCallbackProxy callback;
        // A call in the user range must carry the matching interface token, or enforceInterface
        // throws SecurityException before any dispatch.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.skt.prod.tphonerecorder.ITPhoneRecorder");
        }
        // Descriptor query, answered before the service is touched.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("com.skt.prod.tphonerecorder.ITPhoneRecorder");
            return true;
        }
        TPhoneRecorderService svc = this.service;
        if (code == 1) {
            // startRecord
            fileName = data.readString();
            IBinder binder = data.readStrongBinder();
            // A binder that resolves locally to a RecordCallbackProxy is used directly, and any
            // other binder is wrapped in a new proxy. A missing binder leaves callback null.
            if (binder != null) {
                IInterface iface = binder.queryLocalInterface("com.skt.prod.tphonerecorder.IRecordCallback");
                if (iface != null && iface instanceof RecordCallbackProxy) {
                    callback = (RecordCallbackProxy) iface;
                } else {
                    callback = new RecordCallbackProxy();
                    callback.remote = binder;
                }
            } else {
                callback = null;
            }
            // Logs only the hash of the file name, or 0 for null, so the name itself stays out of
            // the log.
            AppLogger.logger.trace("startRecord() " + (fileName != null ? fileName.hashCode() : 0));
            authorized = false;
            // Only the first package of the calling UID is checked. A null package list leaves
            // authorized false, so the caller is refused.
            String[] pkgs = svc.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (pkgs != null && pkgs[0] != null) {
                authorized = MediaStoreHelper.isAllowedCaller(svc, pkgs[0]);
            }
            // A refused caller gets no callback and no error in the reply; the refusal is only
            // logged.
            if (!authorized) {
                Logger.error("TPhoneRecorderService", "startRecord() invalid caller: uid=" + Binder.getCallingUid());
            } else if (!PermissionUtils.allGranted(PermissionUtils.getRequiredPermissions())) {
                Logger.warn("TPhoneRecorderService", "Mandatory Permission not granted");
                Bundle extras = new Bundle();
                extras.putInt("jobType", 0);
                extras.putInt("errorCode", 1000);
                RecordThread.notifyError(callback, fileName, extras, true);
            } else {
                // Touching the instance loads PreferenceMigrator, so its preference_version check
                // runs the first time a start request reaches this point.
                PreferenceMigrator.instance.getClass();
                Context appContext = TPRApplication.instance.getApplicationContext();
                boolean recordingAllowed = false;
                int sdkInt = android.os.Build.VERSION.SDK_INT;
                if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.CAPTURE_AUDIO_OUTPUT")) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
                    recordingAllowed = notificationManager.areNotificationsEnabled();
                } else {
                    // Checks this app's own process and UID for the permission, not the caller's.
                    int result = appContext.checkPermission("android.permission.CAPTURE_AUDIO_OUTPUT",
                            android.os.Process.myPid(), android.os.Process.myUid());
                    recordingAllowed = result == PackageManager.PERMISSION_GRANTED;
                }
                if (!recordingAllowed) {
                    Logger.warn("TPhoneRecorderService", "CAPTURE_AUDIO_OUTPUT permission not granted");
                    Bundle extras = new Bundle();
                    extras.putInt("jobType", 0);
                    extras.putInt("errorCode", 1002);
                    RecordThread.notifyError(callback, fileName, extras, true);
                } else if (fileName == null) {
                    Bundle extras = new Bundle();
                    extras.putInt("jobType", 0);
                    extras.putInt("errorCode", 1003);
                    RecordThread.notifyError(callback, fileName, extras, false);
                } else if (fileName.length() == 0) {
                    Bundle extras = new Bundle();
                    extras.putInt("jobType", 0);
                    extras.putInt("errorCode", 1003);
                    RecordThread.notifyError(callback, fileName, extras, false);
                } else if (callback != null) {
                    Handler handler = RecordThread.recordHandler;
                    if (handler != null) {
                        // The message carries MSG_RECORD_START as what and the RecordMessage as
                        // obj. If recordHandler is null at either read, the request is dropped
                        // silently.
                        Message msg = handler.obtainMessage(RecordHandler.MSG_RECORD_START, new RecordMessage(callback, fileName));
                        if (msg != null) {
                            Handler recordHandler = RecordThread.recordHandler;
                            if (recordHandler != null) {
                                recordHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
            // Written on every start path, including refusals and validation errors, so the
            // caller's transact returns normally.
            reply.writeNoException();
        } else if (code == 2) {
            // stopRecord
            fileName = data.readString();
            IBinder binder = data.readStrongBinder();
            if (binder != null) {
                IInterface iface = binder.queryLocalInterface("com.skt.prod.tphonerecorder.IRecordCallback");
                if (iface != null && iface instanceof RecordCallbackProxy) {
                    callback = (RecordCallbackProxy) iface;
                } else {
                    callback = new RecordCallbackProxy();
                    callback.remote = binder;
                }
            } else {
                callback = null;
            }
            AppLogger.logger.trace("stopRecord() " + (fileName != null ? fileName.hashCode() : 0));
            authorized = false;
            String[] pkgs = svc.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (pkgs != null && pkgs[0] != null) {
                authorized = MediaStoreHelper.isAllowedCaller(svc, pkgs[0]);
            }
            if (!authorized) {
                Logger.error("TPhoneRecorderService", "stopRecord() invalid caller: uid=" + Binder.getCallingUid());
            } else if (fileName == null) {
                Bundle extras = new Bundle();
                extras.putInt("jobType", 1);
                extras.putInt("errorCode", 2000);
                RecordThread.notifyError(callback, fileName, extras, false);
            } else if (fileName.length() == 0) {
                Bundle extras = new Bundle();
                extras.putInt("jobType", 1);
                extras.putInt("errorCode", 2000);
                RecordThread.notifyError(callback, fileName, extras, false);
            } else if (callback != null) {
                Handler handler = RecordThread.recordHandler;
                if (handler != null) {
                    // Posts MSG_RECORD_STOP the same way start posts its message; a null handler
                    // again drops the request.
                    Message msg = handler.obtainMessage(RecordHandler.MSG_RECORD_STOP, new RecordMessage(callback, fileName));
                    if (msg != null) {
                        Handler recordHandler = RecordThread.recordHandler;
                        if (recordHandler != null) {
                            recordHandler.sendMessage(msg);
                        }
                    }
                }
            }
            reply.writeNoException();
        } else if (code == 3) {
            // isRecording
            // Reads the shared flag without locking, so the value may already be stale when
            // returned. The binder is handed to whoever names a trusted package in onBind, so the
            // real calling UID is checked here too, and a refused caller gets false.
            boolean result = RecordThread.isRecording;
            authorized = false;
            String[] pkgs = svc.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            if (pkgs != null && pkgs[0] != null) {
                authorized = MediaStoreHelper.isAllowedCaller(svc, pkgs[0]);
            }
            if (!authorized) {
                Logger.error("TPhoneRecorderService", "isRecording() invalid caller: uid=" + Binder.getCallingUid());
                result = false;
            }
            AppLogger.logger.trace("isRecording() " + result);
            reply.writeNoException();
            // The flag follows the no-exception header as an int: 1 for true, 0 for false.
            reply.writeInt(result ? 1 : 0);
        } else {
            // Any other code goes to Binder's default handling, and its result is returned as is.
            return super.onTransact(code, data, reply, flags);
        }
        return true;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}

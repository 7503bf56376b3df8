/*
 * Shows toasts from any thread while keeping at most one on screen: showToast drops a repeat of a
 * message still visible, then creates the toast on the main thread directly or by posting to the
 * application's main-thread handler. createToast cancels the previous toast, builds a text toast
 * on API 30 and up or a custom-view toast below it, and remembers the new one through a weak
 * reference. lastMessage and lastToast are static and shared by all callers.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.tphonerecorder.application.TPRApplication;

import java.lang.ref.WeakReference;

import logging.Logger;

public abstract class CommonToast extends Toast {
    public static String lastMessage;
    /**
     * Held weakly so a finished toast can still be garbage collected; createToast updates it under
     * the class lock.
     */
    public static WeakReference<Toast> lastToast;

    public static void showResource(int resId) {
        TPRApplication application = TPRApplication.instance;
        showText(application.getApplicationContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showText(String str, int duration) {
        TPRApplication application = TPRApplication.instance;
        Context applicationContext = application.getApplicationContext();
        showToast(applicationContext, str, duration, applicationContext.getResources().getDimensionPixelSize(2131099736));
    }

    public static Toast createToast(Context context, String str, int duration, int yOffset) {
        // The lock keeps the cancel, create and record steps from interleaving when called from
        // more than one thread.
        synchronized (CommonToast.class) {
            WeakReference<Toast> weakReference = lastToast;
            if (weakReference != null && weakReference.get() != null) {
                try {
                    lastToast.get().cancel();
                } catch (Exception unused) {
                }
                lastToast = null;
            }
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            // API 30 and up uses the plain text toast; older versions inflate a custom layout,
            // which allows the gravity offset and the context swap.
            if (Build.VERSION.SDK_INT >= 30) {
                toast.setText(str);
            } else {
                View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(2131427363, null);
                ((TextView) view.findViewById(2131231254)).setText(str);
                toast.setView(view);
                if (yOffset > 0) {
                    // The offset applies only when positive.
                    toast.setGravity(Gravity.BOTTOM, 0, yOffset);
                }
                // The toast takes its window manager from its view's context, so the wrapper
                // goes there to absorb addView failures.
                if (toast.getView() != null) {
                    try {
                        java.lang.reflect.Field field = View.class.getDeclaredField("mContext");
                        field.setAccessible(true);
                        field.set(toast.getView(), new AppContextWrapper(context));
                    } catch (Exception unused) {
                    }
                }
            }
            toast.show();
            if (Logger.isLoggable(4)) {
                Logger.debug("CommonToast", "showToast : " + str);
            }
            lastToast = new WeakReference<>(toast);
            return toast;
        }
    }

    public static void showToast(Context context, String str, int duration, int yOffset) {
        try {
            Toast toast = null;
            WeakReference<Toast> weakReference = lastToast;
            if (weakReference != null) {
                toast = weakReference.get();
            }
            // The same message is not shown again while its toast is still visible.
            String previousMessage = lastMessage;
            // The check needs the old toast's view, so it can match only custom-view toasts; a
            // null message throws here and is caught below.
            if (previousMessage != null && previousMessage.toString().equals(str.toString()) && toast != null && toast.getView() != null && toast.getView().getWindowVisibility() == View.VISIBLE) {
                return;
            }
            lastMessage = str;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                createToast(context, str, duration, yOffset);
                return;
            }
            TPRApplication application = TPRApplication.instance;
            // The handler is created lazily on first use from a background thread and kept on the
            // application object.
            if (application.handler == null) {
                application.handler = new Handler(Looper.getMainLooper());
            }
            application.handler.post(new ToastRunnable(context, str, duration, yOffset));
        } catch (Exception e) {
            if (Logger.isLoggable(6)) {
                Logger.error("CommonToast", "showToastMessage fail", e);
            }
        }
    }

    /**
     * The class is abstract and its constructor protected; callers use the static methods.
     */
    protected CommonToast() {
        super(null);
    }
}

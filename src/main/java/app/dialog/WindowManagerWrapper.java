/*
 * Window manager that forwards calls to the one it wraps, except that addView catches and logs
 * failures instead of throwing them. CommonToast's custom-view toasts reach it through the context
 * chain of AppContextWrapper and WindowContextWrapper, so a toast whose window cannot be added is
 * dropped rather than crashing the caller.
 */
package app.dialog;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import logging.Logger;

public final class WindowManagerWrapper implements WindowManager {
    public final WindowManager delegate;
    public final AppContextWrapper owner;

    public WindowManagerWrapper(AppContextWrapper appContextWrapper, WindowManager windowManager) {
        this.owner = appContextWrapper;
        this.delegate = windowManager;
    }

    @Override // android.view.ViewManager
    public final void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // Failures to add the window are logged instead of being thrown.
        try {
            this.delegate.addView(view, layoutParams);
        } catch (WindowManager.BadTokenException e) {
            if (Logger.isLoggable(4)) {
                Logger.debug("WindowManagerWrapper", e.getMessage());
            }
        } catch (Throwable th) {
            if (Logger.isLoggable(6)) {
                Logger.error("WindowManagerWrapper", "[addView]", th);
            }
        }
    }

    @Override // android.view.WindowManager
    public final Display getDefaultDisplay() {
        return this.delegate.getDefaultDisplay();
    }

    // Hidden members of WindowManager that android-all declares; they go to the delegate too.
    @Override // android.view.WindowManager
    public final void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
        this.delegate.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override // android.view.WindowManager
    public final Region getCurrentImeTouchRegion() {
        return this.delegate.getCurrentImeTouchRegion();
    }

    /**
     * Removal and layout updates are passed straight through, so their exceptions still reach the
     * caller.
     */
    @Override // android.view.ViewManager
    public final void removeView(View view) {
        this.delegate.removeView(view);
    }

    @Override // android.view.ViewManager
    public final void removeViewImmediate(View view) {
        this.delegate.removeViewImmediate(view);
    }

    @Override // android.view.ViewManager
    public final void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        this.delegate.updateViewLayout(view, layoutParams);
    }
}

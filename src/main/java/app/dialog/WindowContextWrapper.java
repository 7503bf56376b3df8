/*
 * Application context handed out by AppContextWrapper; each lookup of the "window" service returns
 * a new WindowManagerWrapper around the base context's window manager, and every other service
 * comes from the wrapped context.
 */
package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

public final class WindowContextWrapper extends ContextWrapper {
    public final AppContextWrapper owner;

    public WindowContextWrapper(AppContextWrapper appContextWrapper, Context context) {
        super(context);
        this.owner = appContextWrapper;
    }

    @Override // android.content.ContextWrapper
    public final Object getSystemService(String str) {
        if ("window".equals(str)) {
            return new WindowManagerWrapper(this.owner, (WindowManager) getBaseContext().getSystemService(str));
        }
        return super.getSystemService(str);
    }
}

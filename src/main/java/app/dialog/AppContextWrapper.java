package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context wrapper used for toasts whose window manager absorbs addView failures.
 */
public final class AppContextWrapper extends ContextWrapper {
    public AppContextWrapper(Context context) {
        super(context);
    }

    // The application context is wrapped so that its window manager swallows failed addView calls.
    @Override // android.content.ContextWrapper
    public final Context getApplicationContext() {
        return new WindowContextWrapper(this, getBaseContext().getApplicationContext());
    }
}

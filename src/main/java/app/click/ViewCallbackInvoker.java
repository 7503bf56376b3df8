package app.click;

import android.view.View;

import app.checks.Checks;
import app.function.Callback;
import app.unit.Empty;

public final class ViewCallbackInvoker implements Callback
{
    /**
     * The callback receives this view, never the clicked one.
     */
    public final Callback callback;
    public final View view;

    public ViewCallbackInvoker(View view, Callback callback)
    {
        this.callback = callback;
        this.view = view;
    }

    // Hands the stored view to the wrapped callback instead of the clicked one.
    @Override
    public final Object invoke(Object clicked)
    {
        // Fails when the clicked view is null, even though that view is then ignored.
        Checks.checkParam((View) clicked, "it");
        callback.invoke(view);
        return Empty.VALUE;
    }
}

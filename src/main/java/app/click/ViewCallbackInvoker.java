package app.click;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ViewCallbackInvoker implements Function1
{
    /**
     * The callback receives this view, never the clicked one.
     */
    public final Function1 callback;
    public final View view;

    public ViewCallbackInvoker(View view, Function1 callback)
    {
        this.callback = callback;
        this.view = view;
    }

    // Hands the stored view to the wrapped callback instead of the clicked one.
    @Override
    public final Object invoke(Object clicked)
    {
        // Fails when the clicked view is null, even though that view is then ignored.
        Intrinsics.checkNotNullParameter((View) clicked, "it");
        callback.invoke(view);
        return Unit.INSTANCE;
    }
}

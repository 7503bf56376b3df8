/*
 * Gives fragments a shared base in which onAttach and the stop, low-memory, destroy, destroy-view
 * and detach callbacks are final. Subclasses can hook only view creation, start, resume and pause.
 */
package app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment base whose lifecycle overrides only call the superclass, and whose view factory inflates nothing.
 */
public class BaseFragment extends Fragment
{
    @Override
    public final void onAttach(Context context)
    {
        // Fails fast on a null context before the superclass sees it.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    /**
     * Returns null, so a subclass that does not override this has no view; any subclass that needs
     * UI must inflate it here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return null;
    }

    /**
     * Final here and in the other sealed callbacks, so a subclass cannot attach work to stop,
     * destroy or detach.
     */
    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onLowMemory()
    {
        super.onLowMemory();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Left non-final, like onResume and onStart, so subclasses may extend these three.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }
}

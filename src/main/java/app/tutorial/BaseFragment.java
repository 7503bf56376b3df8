package app.tutorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.activity.HostActivity;
import app.checks.Checks;

/**
 * Fragment base whose lifecycle overrides only set I, and whose view factory inflates nothing.
 */
public class BaseFragment extends Fragment
{
    @Override
    public final void t(HostActivity context)
    {
        Checks.checkParam(context, "context");
        // The context is checked before the superclass attach runs.
        super.t(context);
    }

    @Override
    public View v(LayoutInflater inflater, ViewGroup group)
    {
        Checks.checkParam(inflater, "inflater");
        // No view is created; subclasses that need a layout override this.
        return null;
    }

    @Override
    public final void E()
    {
        I = true;
    }

    @Override
    public final void F()
    {
        I = true;
    }

    @Override
    public final void w()
    {
        I = true;
    }

    @Override
    public final void x()
    {
        I = true;
    }

    @Override
    public void B()
    {
        I = true;
    }

    @Override
    public void C()
    {
        I = true;
    }

    @Override
    public void r()
    {
        I = true;
    }

    @Override
    public final void y()
    {
        I = true;
    }
}

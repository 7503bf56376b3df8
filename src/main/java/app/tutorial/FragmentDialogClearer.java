/*
 * Result callback that forgets one of MainFragment's stored restriction dialogs by setting the
 * matching field to null.
 */
package app.tutorial;

import app.dialog.ResultCallback;

import com.skt.prod.tphonerecorder.fragments.MainFragment;

public final class FragmentDialogClearer implements ResultCallback
{
    /**
     * 0 clears the background restriction dialog; any other value clears the unused-app-restrictions
     * dialog.
     */
    public final int mode;
    public final MainFragment fragment;

    public FragmentDialogClearer(MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * The result code is never read; any result clears the field that mode picks, so one instance
     * always clears the same dialog.
     */
    @Override
    public final void onResult(int result)
    {
        switch (mode)
        {
            case 0:
                fragment.backgroundRestrictionDialog = null;
                break;
            default:
                fragment.unusedAppRestrictionsDialog = null;
        }
    }
}

/*
 * Click handler for MainFragment whose mode selects one action. Mode 0 opens the tutorial the
 * first time only, and mode 1 opens settings through the navigation controller. Any other value
 * shows a login-prompt toast when a fixed package is not installed.
 */
package app.tutorial;

import app.state.PackageUtils;

import app.dialog.CommonToast;

import app.recorder.PreferenceMigrator;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;

import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.fragments.MainFragment;

public final class SettingsClickListener implements View.OnClickListener
{
    public final int mode;
    public final MainFragment fragment;

    public SettingsClickListener(MainFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
            {
                Fragment fragment = this.fragment;
                // The tutorial check reads the fragment's context, so this needs the fragment
                // attached.
                if (!PackageUtils.isTutorialShown(fragment.requireContext()))
                {
                    // The flag is saved before navigating, so a failed navigation still marks the
                    // tutorial as shown and this path will not try it again.
                    PreferenceMigrator.instance.putBoolean("is_tutorial_shown", Boolean.TRUE);
                    try
                    {
                        // A missing NavController or an action not valid from the current
                        // destination throws, and the exception is swallowed, so the click does
                        // nothing.
                        NavHostFragment.findNavController(fragment).navigate((R.id.action_to_tutorial));
                    }
                    catch (Exception ignored) {}
                }
                break;
            }
            case 1:
            {
                MainFragment fragment = this.fragment;
                try
                {
                    // Failures are swallowed here as in case 0, so a bad navigation state leaves
                    // the user on the current screen with no message.
                    NavHostFragment.findNavController(fragment).navigate((R.id.action_to_settings));
                }
                catch (Exception ignored) {}
                break;
            }
            default:
            {
                MainFragment fragment = this.fragment;
                // getContext() may be null when the fragment is detached, in which case nothing is shown.
                Context ctx = fragment.getContext();
                if (ctx != null && !PackageUtils.isPackageInstalled(ctx, "com.skt.prod.tphonerecorder.samsung"))
                {
                    CommonToast.showResource(R.string.str_please_login_to_use);
                }
                break;
            }
        }
    }
}

/*
 * Dialog button handler whose mode selects both the action and the target type. Modes 0 and 1 open
 * a dialer deep link from a TutorialPagerFragment, one for the keypad and one for the call-record
 * setting. Any other mode finishes a FragmentActivity. Neither the dialog nor the pressed button
 * is read.
 */
package app.tutorial;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.skt.prod.tphonerecorder.fragments.TutorialPagerFragment;

import androidx.fragment.app.FragmentActivity;

import app.state.AppLogger;

public final class TutorialDialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Object target;

    public TutorialDialogClickListener(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Each case casts target to its own type, so the mode given at construction must match the
        // object passed with it.
        Object target = this.target;
        switch (mode)
        {
            case 0:
            {
                TutorialPagerFragment fragment = (TutorialPagerFragment) target;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tphone-api://internal/dialpad"));
                // Pinning the package makes a missing dialer fail here instead of offering a
                // chooser.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.skt.prod.dialer");
                try
                {
                    fragment.startActivity(intent);
                }
                catch (Exception ex)
                {
                    AppLogger.logger.w("goToTPhoneKeypad exception", ex);
                    fragment.showFallback();
                }
                break;
            }
            case 1:
            {
                TutorialPagerFragment fragment = (TutorialPagerFragment) target;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tphone-api://internal/callrecord"));
                // Pinned to the dialer like case 0, so a missing dialer throws and lands in the
                // fallback below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.skt.prod.dialer");
                try
                {
                    fragment.startActivity(intent);
                }
                catch (Exception ex)
                {
                    AppLogger.logger.w("goToCallRecordSettingOnTPhone exception", ex);
                    fragment.showFallback();
                }
                break;
            }
            // Any mode other than 0 or 1 needs a FragmentActivity target, or the cast fails before
            // finish is called.
            default:
                ((FragmentActivity) target).finish();
        }
    }
}

/*
 * Function1 adapter whose mode picks both the target type and the action. Modes 0 to 3 take a
 * clicked View and act on a TutorialPagerFragment. Any other mode treats the target as an
 * AbstractCollection and renders one element as text. Mode 0 shows a dialog whose negative button
 * opens the dialer keypad, modes 1 and 2 prompt for login when the dialer package is missing, and
 * mode 3 deep-links into the dialer's default-setting screen.
 */
package app.tutorial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.skt.prod.tphonerecorder.R;
import com.skt.prod.tphonerecorder.fragments.TutorialPagerFragment;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.AbstractCollection;

import app.dialog.AlertBuilder;

import app.dialog.CommonToast;

import app.state.AppLogger;

import app.state.PackageUtils;

import kotlin.Unit;

public final class TutorialActionHandler implements Function1
{
    public final int mode;
    public final Object target;

    public TutorialActionHandler(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value)
    {
        // Each case casts target to its own type, so a mode paired with the wrong target fails
        // with ClassCastException.
        Object target = this.target;
        switch (mode)
        {
            case 0:
            {
                Intrinsics.checkNotNullParameter((View) value, "it");
                TutorialPagerFragment fragment = (TutorialPagerFragment) target;
                // Unlike cases 1 and 2, getContext() is not null-checked here, so a detached fragment
                // fails.
                Context ctx = fragment.getContext();
                // The dialog built here is stored in the fragment's tutorialDialog field and then
                // shown, so the fragment keeps a handle to it.
                AlertBuilder builder = new AlertBuilder(ctx);
                builder.title = fragment.getString(R.string.str_setting_tphone_default);
                builder.message = ctx.getString(R.string.str_setting_tphone_default_cbody);
                // The negative button runs TutorialDialogClickListener mode 0, which opens the
                // keypad deep link and falls back to showFallback if that fails.
                DialogInterface.OnClickListener listener = new TutorialDialogClickListener(0, fragment);
                CharSequence text = ctx.getText(R.string.str_my_contact);
                builder.negativeText = text;
                builder.negativeListener = listener;
                // The cancel button in the neutral place only closes the dialog.
                text = ctx.getText(R.string.str_base_cancel);
                builder.neutralText = text;
                builder.neutralListener = null;
                (fragment.tutorialDialog = builder.create()).show();
                break;
            }
            case 1:
            {
                Intrinsics.checkNotNullParameter((View) value, "it");
                Context ctx = ((TutorialPagerFragment) target).getContext();
                // Cases 1 and 2 are the same: if the dialer is installed the click does nothing,
                // otherwise a login-prompt toast appears; a detached fragment also does nothing.
                if (ctx != null && !PackageUtils.isPackageInstalled(ctx, "com.skt.prod.dialer"))
                {
                    CommonToast.showResource(R.string.str_please_login_to_use);
                }
                break;
            }
            case 2:
            {
                Intrinsics.checkNotNullParameter((View) value, "it");
                Context ctx = ((TutorialPagerFragment) target).getContext();
                if (ctx != null && !PackageUtils.isPackageInstalled(ctx, "com.skt.prod.dialer"))
                {
                    CommonToast.showResource(R.string.str_please_login_to_use);
                }
                break;
            }
            case 3:
            {
                Intrinsics.checkNotNullParameter((View) value, "it");
                TutorialPagerFragment fragment = (TutorialPagerFragment) target;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("tphone-api://internal/defaultsetting"));
                // The package pin means a missing dialer throws and takes the fallback.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.skt.prod.dialer");
                try
                {
                    fragment.startActivity(intent);
                }
                catch (Exception ex)
                {
                    // Any start failure is logged as a warning with a step name before the
                    // fragment's fallback runs.
                    AppLogger.logger.w("setTPhoneDefault exception", ex);
                    fragment.showFallback();
                }
                break;
            }
            default:
                // Gives the text for one element of the collection. The collection itself prints
                // as a marker so a self-containing collection does not recurse, and a null element
                // becomes "null" through String.valueOf.
                return value == (AbstractCollection) target ? "(this Collection)" : String.valueOf(value);
        }
        // Only the click cases reach here; the collection case returns its string above.
        return Unit.INSTANCE;
    }
}

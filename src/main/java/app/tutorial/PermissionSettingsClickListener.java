/*
 * Dialog button handler that sends the user to a system settings screen through
 * MainFragment.startActivity. The constructor chosen decides the screen. Fragment-then-activity
 * builds mode 0, the app details page for the host activity's own package. Context-then-fragment
 * builds mode 1, the page for unused-app restrictions of a fixed package name. Neither the dialog
 * nor the button that was pressed is consulted.
 */
package app.tutorial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.skt.prod.tphonerecorder.fragments.MainFragment;

import androidx.core.content.PackageManagerCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final Context context;
    public final MainFragment fragment;

    /**
     * Mode 0 stores the activity as its context, and onClick casts it back to FragmentActivity.
     */
    public PermissionSettingsClickListener(MainFragment fragment, FragmentActivity activity)
    {
        mode = 0;
        this.fragment = fragment;
        context = activity;
    }

    /**
     * Mode 1 needs the context only for its package manager lookups.
     */
    public PermissionSettingsClickListener(Context context, MainFragment fragment)
    {
        mode = 1;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            case 0:
            {
                FragmentActivity hostActivity = (FragmentActivity) context;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Mode 0 targets the running app's package, read at click time; mode 1 uses a
                // fixed package name instead.
                intent.setData(Uri.parse("package:" + hostActivity.getPackageName()));
                // Only mode 0 adds this flag; the mode 1 intent is started without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(intent);
                break;
            }
            default:
            {
                Context ctx = context;
                // Throws on devices without the auto-revoke feature, so callers must only build
                // mode 1 where areUnusedAppRestrictionsAvailable holds.
                if (!PackageManagerCompat.areUnusedAppRestrictionsAvailable(ctx.getPackageManager()))
                    throw new UnsupportedOperationException("Unused App Restriction features are not available on this device");

                Intent intent;
                // API 31 and later manage these restrictions on the app details page, and API 30
                // uses the auto-revoke action. Below 30, that action is pinned to the revocation
                // verifier app, so API 29 gives the auto-revoke action plus setPackage(verifier).
                if (Build.VERSION.SDK_INT >= 31)
                {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", "com.skt.prod.tphonerecorder.samsung", null));
                }
                else
                {
                    intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS").setData(Uri.fromParts("package", "com.skt.prod.tphonerecorder.samsung", null));
                    if (Build.VERSION.SDK_INT < 30)
                    {
                        String pkg = PackageManagerCompat.getPermissionRevocationVerifierApp(ctx.getPackageManager());
                        intent = intent.setPackage(pkg);
                    }
                }

                Intrinsics.checkNotNullExpressionValue(intent, "createManageUnusedAppRestrictionsIntent(...)");
                fragment.startActivity(intent);
                break;
            }
        }
    }
}

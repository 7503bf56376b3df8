/*
 * A Dialog with a custom layout whose title, message panel and three buttons are exposed as public
 * fields for AlertBuilder to fill in. The constructor inflates the layout, hides the title and
 * gives each button a DialogButtonListener; show and dismiss swallow window errors so showing or
 * closing a dialog whose window is gone does not crash the caller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AppAlertDialog extends Dialog implements DialogInterface {
    /**
     * AlertBuilder sets this to 2 and gravityMode to 1 before reading them.
     */
    public int autoSizeMode = 2;
    public final View contentContainer;
    public final View contentView;
    public ResultCallback dismissCallback = null;
    public int gravityMode = 1;
    public boolean keepOpen = false;
    public final int layoutMode = 1;
    public final int layoutResId;
    public TextView messageView;
    /**
     * Not final: AlertBuilder clears both the negative and positive button fields in single-button
     * mode.
     */
    public LinearLayout negativeButton;
    public DialogInterface.OnClickListener negativeListener = null;
    public final TextView negativeText;
    public final LinearLayout neutralButton;
    public LinearLayout panel;
    public LinearLayout positiveButton;
    public DialogInterface.OnClickListener positiveListener = null;
    public final TextView positiveText;
    public final TextView titleView;

    public AppAlertDialog(Context context) {
        super(context, 2131886082);
        this.layoutResId = 2131427362;
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible, with no default
        // dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(2131427361, null);
        this.contentView = content;
        setContentView(content);
        this.contentContainer = content.findViewById(2131231002);
        LinearLayout wrapLayout = content.findViewById(2131231003);
        TextView textView = content.findViewById(2131231279);
        this.titleView = textView;
        // AlertBuilder shows the title only when one is set.
        textView.setVisibility(View.GONE);
        this.negativeButton = content.findViewById(2131231000);
        this.neutralButton = content.findViewById(2131230998);
        this.positiveButton = content.findViewById(2131231001);
        this.negativeText = content.findViewById(2131230830);
        TextView neutralTextView = content.findViewById(2131230829);
        this.positiveText = content.findViewById(2131230831);
        // Codes 0, 1 and 2 map to negative, neutral and positive handling in DialogButtonListener.
        this.negativeButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.neutralButton.setOnClickListener(new DialogButtonListener(this, 1));
        this.positiveButton.setOnClickListener(new DialogButtonListener(this, 2));
    }

    @Override // android.app.Dialog
    public final void dismiss() {
        // Either exception from removing the window, for example when the view is no longer
        // attached, is ignored.
        try {
            super.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException unused) {
        }
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // android.app.Dialog
    public final void show() {
        // Showing with a context whose window token is no longer valid throws BadTokenException,
        // which is ignored so the dialog is simply not shown.
        try {
            super.show();
        } catch (WindowManager.BadTokenException unused) {
        }
    }
}

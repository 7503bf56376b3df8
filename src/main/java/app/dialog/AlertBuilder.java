/*
 * Collects a dialog's title, message, button labels, listeners and cancel flags as public fields,
 * and create builds a new AppAlertDialog from them in one pass. It inflates the message panel,
 * fills in title and message, wires either one closing button or the negative and positive
 * buttons, copies the flags, and registers a dismiss listener and a one-shot height cap. Fields
 * are read only inside create, so they must be set before it is called.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlertBuilder {
    /**
     * Both cancel flags default to true and are copied to the dialog at the end of create.
     */
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    public final Context context;
    public ResultCallback dismissCallback = null;
    /**
     * Copied to the dialog only in two-button mode; when true, a positive click leaves the dialog
     * open and reports no result.
     */
    public boolean keepOpen = false;
    public String message;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    /**
     * When set, this label selects single-button mode and the negative and neutral settings are
     * ignored.
     */
    public CharSequence positiveText;
    public String title;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public final AppAlertDialog create() {
        AppAlertDialog appAlertDialog = new AppAlertDialog(this.context);
        LayoutInflater inflater = (LayoutInflater) appAlertDialog.getContext().getSystemService("layout_inflater");
        // The message layout given by the dialog's layoutResId is inflated into this panel, and
        // the message view is then looked up inside it.
        LinearLayout linearLayout = appAlertDialog.contentView.findViewById(2131230997);
        appAlertDialog.panel = linearLayout;
        appAlertDialog.autoSizeMode = 2;
        appAlertDialog.gravityMode = 1;
        linearLayout.addView(inflater.inflate(appAlertDialog.layoutResId, null));
        appAlertDialog.messageView = appAlertDialog.panel.findViewById(2131231276);
        TextView subTextView = appAlertDialog.panel.findViewById(2131231278);
        TextView auxTextView = appAlertDialog.panel.findViewById(2131231277);
        String titleText = this.title;
        if (titleText != null) {
            if (appAlertDialog.layoutMode == 2) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) appAlertDialog.titleView.getLayoutParams();
                marginLayoutParams.setMarginStart(appAlertDialog.contentContainer.getPaddingStart());
                marginLayoutParams.setMarginEnd(appAlertDialog.contentContainer.getPaddingEnd());
            }
            appAlertDialog.titleView.setText(titleText);
            // The title stays hidden when no title was set.
            appAlertDialog.titleView.setVisibility(View.VISIBLE);
            if (appAlertDialog.autoSizeMode == 1) {
                float textSize = (appAlertDialog.titleView.getTextSize() * 80.0f) / 100.0f;
                appAlertDialog.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new AutoSizeTextListener(appAlertDialog, textSize));
            }
        }
        String messageText = this.message;
        // Because gravityMode was set to 1 just above, any non-null message is applied here.
        if (messageText != null && appAlertDialog.gravityMode == 1) {
            // The message aligns to start when a title is visible, and otherwise centers
            // horizontally.
            appAlertDialog.messageView.setGravity(appAlertDialog.titleView.getVisibility() == View.VISIBLE ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            appAlertDialog.messageView.setText(messageText);
        }
        CharSequence singleText = this.positiveText;
        if (singleText != null) {
            // Single-button mode: the negative button only closes the dialog, the positive one is hidden.
            if (appAlertDialog.positiveButton != null && appAlertDialog.negativeButton != null) {
                // The text given as positiveText labels the negative button, whose click only
                // dismisses the dialog through ActionClickListener code 0, so negativeListener is
                // never called.
                appAlertDialog.negativeText.setText(singleText);
                appAlertDialog.negativeButton.setOnClickListener(new ActionClickListener(0, appAlertDialog));
                appAlertDialog.positiveButton.setVisibility(View.GONE);
                // Nulling both button fields leaves the dialog without button references, so code
                // that checks them for null skips them from here on.
                appAlertDialog.negativeButton = null;
                appAlertDialog.positiveButton = null;
            }
        } else {
            CharSequence negative = this.negativeText;
            if (negative != null) {
                DialogInterface.OnClickListener negativeClick = this.negativeListener;
                if (appAlertDialog.negativeButton != null) {
                    appAlertDialog.negativeText.setText(negative);
                    appAlertDialog.negativeListener = negativeClick;
                }
            }
            // The neutral text and listener go to the positive button slot, so a neutral click is
            // reported as BUTTON_POSITIVE and follows the keepOpen and result 1 path.
            CharSequence neutral = this.neutralText;
            if (neutral != null) {
                DialogInterface.OnClickListener neutralClick = this.neutralListener;
                if (appAlertDialog.positiveButton != null) {
                    appAlertDialog.positiveText.setText(neutral);
                    appAlertDialog.positiveListener = neutralClick;
                }
            }
            View view = appAlertDialog.positiveButton;
            if (view != null) {
                view.setEnabled(true);
            }
            appAlertDialog.keepOpen = this.keepOpen;
        }
        appAlertDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        appAlertDialog.setCancelable(this.cancelable);
        // The callback receives 1 from a positive click and 0 from the dismiss listener registered
        // next.
        appAlertDialog.dismissCallback = this.dismissCallback;
        appAlertDialog.setOnDismissListener(new DismissListener(appAlertDialog, 0));
        // The height cap is checked once, after the first layout, against the screen height minus
        // 120dp.
        appAlertDialog.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new MaxHeightLayoutListener(this, appAlertDialog));
        return appAlertDialog;
    }
}

/*
 * Robolectric tests of CommonToast's one-toast-at-a-time rules and of AppAlertDialog's buttons and
 * dismiss results. Each dialog's dismissCallback appends its result to results, and the button
 * listeners append the `which` they receive to clicks. Tests then compare these lists against the
 * expected order.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private Activity activity;
    private final List<Integer> results = new ArrayList<>(), clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // CommonToast keeps its last message and toast in static fields, so they are cleared
        // before each test or one test's toast would change the next one's repeat check.
        CommonToast.lastMessage = null;
        CommonToast.lastToast = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Every dialog built here records each dismiss result in order, so a click that closes the
     * dialog adds one entry and a kept-open dialog adds none.
     */
    private AppAlertDialog show(AlertBuilder builder) {
        builder.title = "Title";
        builder.message = "Message";
        builder.dismissCallback = results::add;
        AppAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * keepOpen decides whether a button click closes the dialog; the listeners run either way.
     */
    private AppAlertDialog twoButtons(boolean keepOpen) {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.negativeText = "No";
        builder.negativeListener = (d, which) -> clicks.add(which);
        builder.neutralText = "Yes";
        builder.neutralListener = (d, which) -> clicks.add(which);
        builder.keepOpen = keepOpen;
        return show(builder);
    }

    /**
     * Idling the main looper runs work posted by the click, such as the dismiss, before the caller
     * asserts.
     */
    private static void click(AppAlertDialog dialog, int id) {
        dialog.contentView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One toast at a time: a new toast cancels the one before; on sdk 35 (no toast view) a repeat shows again.
    @Test
    public void oneToastAtATime() {
        CommonToast.showText("first", Toast.LENGTH_SHORT);
        Toast first = ShadowToast.getLatestToast();
        // Same text a second time: the first toast is cancelled, and the shown count of 2 proves
        // the repeat was not skipped.
        CommonToast.showText("first", Toast.LENGTH_SHORT);
        assertTrue(shadowOf(first).isCancelled());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    // Below API 30, the toast's own view gets the context whose window manager absorbs addView failures.
    @Test
    public void oldToastViewGetsWrappedContext() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 through reflection and restored in finally so later tests see
        // the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            Toast toast = CommonToast.createToast(activity, "old", Toast.LENGTH_SHORT, 10);
            assertTrue(toast.getView().getContext() instanceof AppContextWrapper);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // A repeat is skipped while the last toast's view is on screen; once it is gone the repeat shows.
    @Test
    public void repeatSkippedWhileShown() {
        Toast shown = new Toast(activity);
        // getWindowVisibility returns VISIBLE, so CommonToast treats the last toast as still on
        // screen.
        shown.setView(new View(activity) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        });
        // CommonToast holds the last toast only weakly; the test plants it together with a
        // matching lastMessage so the repeat check applies.
        CommonToast.lastToast = new WeakReference<>(shown);
        CommonToast.lastMessage = "same";
        CommonToast.showText("same", Toast.LENGTH_SHORT);
        assertEquals(0, ShadowToast.shownToastCount());
        // A plain view has no window and is not visible, so the same text now shows and the count
        // becomes 1.
        shown.setView(new View(activity));
        CommonToast.showText("same", Toast.LENGTH_SHORT);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // One-button dialog (positiveText): title, message, the single button closes it with result 0.
    @Test
    public void oneButtonDialog() {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.positiveText = "OK";
        AppAlertDialog dialog = show(builder);
        assertEquals("Title", dialog.titleView.getText().toString());
        assertEquals("Message", dialog.messageView.getText().toString());
        assertEquals("OK", dialog.negativeText.getText().toString());
        // With only positiveText set, its text lands in the negativeText view and the view with id
        // 2131231001 is GONE.
        assertEquals(View.GONE, dialog.contentView.findViewById(2131231001).getVisibility());
        click(dialog, 2131231000);
        assertFalse(dialog.isShowing());
        // The single button closes the dialog with result 0.
        assertEquals(List.of(0), results);
    }

    // Two buttons: positive reports 1 and closes, negative runs its listener and reports 0; keepOpen stays open.
    @Test
    public void twoButtonDialog() {
        AppAlertDialog dialog = twoButtons(false);
        click(dialog, 2131231001);
        assertFalse(dialog.isShowing());
        dialog = twoButtons(false);
        click(dialog, 2131231000);
        assertFalse(dialog.isShowing());
        // First dialog: clicking id 2131231001 passes BUTTON_POSITIVE (-1) and dismisses with 1.
        // Second dialog: id 2131231000 passes BUTTON_NEGATIVE (-2) and dismisses with 0.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertEquals(List.of(1, 0), results);
        dialog = twoButtons(true);
        click(dialog, 2131231001);
        assertTrue(dialog.isShowing());
        // With keepOpen the listener still ran (third click) but no dismiss result was added, so
        // results stays at 2.
        assertEquals(3, clicks.size());
        assertEquals(2, results.size());
    }
}

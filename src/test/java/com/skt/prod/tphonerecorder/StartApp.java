/*
 * Launches the main activity once under Robolectric with native graphics and reports what appears.
 * It sets the build manufacturer, builds and sets up the activity, and advances the main looper
 * two seconds. It then prints the activity name, every activity it started, and the non-empty
 * texts of visible views, and saves the decor view as a PNG; printTexts walks the view tree
 * recursively.
 */
package com.skt.prod.tphonerecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches MainActivity as the launcher would, on a device that says
 * Samsung, lets the main looper run, prints the texts on screen and writes target/start.png.
 * Run with `mvn test -Dtest=StartApp`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The manufacturer has to be set before the activity is built, because setup runs the
        // creation callbacks and any check they make must already see it.
        ShadowBuild.setManufacturer("samsung");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the paused looper's clock by two seconds and runs every task due in
        // that span, so work posted with delays up to 2 s has run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getLocalClassName() + (activity.isFinishing() ? " (finishing)" : ""));
        // getNextStartedActivity removes one recorded intent per call, so the loop drains them all
        // and stops on null; an intent without a component is reported by its action.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("It opened " + (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        }
        printTexts(root);
        // createBitmap throws on a zero width or height, so this relies on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // The relative path resolves against the working directory, and target must already exist
        // or the stream throws FileNotFoundException; PNG ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

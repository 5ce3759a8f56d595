/*
 * Drives the app from its launcher entry and saves what each screen shows. start() prepares a
 * fresh server and a GPS fix, then builds the launcher activity. It repeatedly lets the main
 * looper run, saves the current screen with save() and follows the next activity that screen
 * started. Files are numbered in the order the screens are reached, and the walk ends after five
 * screens or when no started intent names a component class.
 */
package com.mirilia.sharedpark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mirilia.sharedpark.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: starts the backend stand-in, sets the phone's location, launches the
 * manifest's launcher activity as the phone does, follows the activities that the app starts and
 * saves a screenshot of each under target/screens/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.freshServer();
        // The fix is set before any activity exists, so a screen that reads the position while it
        // is created already finds it.
        TestSupport.setLocation(39.993566, 116.478673);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; activity != null && n <= 5; n++) {
            TestSupport.idleFor(2500);
            // The condition is already true, so idleUntil makes exactly one idle pass of the main
            // looper and flushes work posted during the wait.
            TestSupport.idleUntil(() -> true);
            save(activity, new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes the intent. An intent with no component, or no
            // intent at all, ends the walk because there is no class to build.
            activity = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // setup() has already measured and laid out the decor view, so the bitmap takes the screen
        // size given by the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}

/*
 * Robolectric test that sends a sticky battery broadcast, starts MainActivity, prints each visible
 * non-empty text depth-first, then lays the window out at 1080×1920 and saves a PNG of it. The
 * broadcast has to be sent before setup, so the activity's receiver can pick up the sticky intent
 * when it registers. NATIVE graphics mode is what lets draw() produce real pixels.
 */
package com.elrivia.cheernow.fastcharger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: gives the device a battery state as Android does, launches MainActivity,
 * prints the texts the screen shows and writes a screenshot to target/main_screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 76).putExtra("scale", 100).putExtra("temperature", 312)
                .putExtra("voltage", 4012).putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING).putExtra("plugged", 0)
                .putExtra("present", true).putExtra("technology", "Li-ion"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work the activity posted during setup, such as receiver callbacks, so the
        // printed texts show the battery values.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // Measure and layout with exact sizes are needed before draw(). Without them the decor
        // view may have no size, and the bitmap would stay blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder has to exist already, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main_screen.png");
    }

    private static void print(View view) {
        // A hidden view also hides all of its children, so the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.drasalin.xiaoniu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalin.xiaoniu.server.ShopServer;
import com.drasalin.xiaoniu.ui.activity.LaunchActivity;
import com.drasalin.xiaoniu.util.ServerSetting;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app as Android would, with Robolectric as the host: starts the stand-in server (unless
 * shop.server is set), launches LaunchActivity, lets its timers run and opens each screen it
 * starts, then prints the texts of the screen it reaches and writes it to target/screen.png.
 * -Dlater.run=true plays a later start, after the first-run guide was seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        if (System.getProperty(ServerSetting.PROPERTY) == null) {
            System.setProperty(ServerSetting.PROPERTY, ShopServer.start(0));
        }
        if (Boolean.getBoolean("later.run")) {
            // With isFirstIn false the launch plays a later start.
            new SpUtils(RuntimeEnvironment.getApplication()).addMess("isFirstIn", false);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // At most 10 screens are followed, so screens that keep starting each other still end the
        // run.
        for (int i = 0; i < 10; i++) {
            // Each round moves the main looper on by 40 × 100 ms, 4 s of timer time. The 5 ms
            // sleeps give background threads real time to post their answers.
            for (int s = 0; s < 40; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(5);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // If nothing started within those 4 s, the current screen is the one reached.
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                continue; // the system's own screens, such as the permission dialog, are not the app's
            }
            // Robolectric records the started intent but does not create the screen, so it is
            // built here and set up through resume.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The root must be laid out, since createBitmap throws on a width or height of 0. The
        // qualifier gives 360×640 dp at xhdpi, which is 720×1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist or the stream fails
        // to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

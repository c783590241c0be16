/*
 * Robolectric tests start the app from its launcher intent. The launcher leads to the guide on
 * first run, or to the splash when the stored isFirstIn flag is false, and then on to
 * MainActivity. The splash test also checks that a downloaded splash image is saved and used on
 * the next launch. Both tests rely on launch() advancing the clock three seconds so the launcher
 * finishes.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.ClassficationFragment;
import com.drasalin.xiaoniu.ui.fragment.HomeFragment;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The start: launcher, first-run guide or splash, then the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest extends ScreenTestBase {

    /**
     * Advances the main looper three seconds so the launcher's delayed step runs, then asserts the
     * launcher has finished.
     */
    private static LaunchActivity launch() {
        LaunchActivity l = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(l.isFinishing());
        return l;
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        GuideActivity g = next(launch(), GuideActivity.class);
        ViewPager vp = g.findViewById(R.id.guide_vp);
        assertEquals(3, vp.getAdapter().getCount());
        // The enter button stays hidden until the last of the three pages is current.
        assertEquals(View.GONE, g.findViewById(R.id.guide_enter_btn).getVisibility());
        vp.setCurrentItem(2);
        g.findViewById(R.id.guide_enter_btn).performClick();
        assertTrue(g.isFinishing());
        next(g, MainActivity.class);
        // Entering records that the app has been started, so isFirstIn reads false even with
        // default true.
        assertFalse(new SpUtils(g).getMessBoolean("isFirstIn", true));
    }

    @Test
    public void laterRunGoesThroughTheSplashToTheHomeTab() throws Exception {
        // Storing isFirstIn as false before launch sends the launcher to the splash instead of the
        // guide.
        new SpUtils(RuntimeEnvironment.getApplication()).addMess("isFirstIn", false);
        SplashActivity s = next(launch(), SplashActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.splash_tip_tv).getVisibility());
        // The first splash shows the bundled start image. Three seconds later it opens the main
        // screen on its home fragment.
        assertEquals(R.mipmap.start, shadowOf(s.findViewById(R.id.banner_content_img).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(s.isFinishing());
        MainActivity m = next(s, MainActivity.class);
        idleUntil(() -> m.getSupportFragmentManager().findFragmentByTag("home") != null);
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        // Tapping the class bar adds the class fragment, hides home and turns the tab label to
        // home_text_red.
        m.findViewById(R.id.main_class_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("class") instanceof ClassficationFragment);
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertEquals(m.getResources().getColor(R.color.home_text_red), ((TextView) m.findViewById(R.id.main_class_tv)).getCurrentTextColor());

        // The splash saves its image as start.jpg and stores the image path. The next splash
        // therefore shows a background not created from a resource, for which Robolectric reports
        // -1.
        File saved = new File(s.getFilesDir(), "start.jpg");
        idleUntil(saved::exists);
        assertTrue(new SpUtils(s).getMessString("splash_img").endsWith("/images/splash-1.png"));
        SplashActivity again = next(launch(), SplashActivity.class);
        assertEquals(-1, shadowOf(again.findViewById(R.id.banner_content_img).getBackground()).getCreatedFromResId());
        // Skipping via the tip opens the main screen; the three-second timer after that must not
        // open a second one.
        again.findViewById(R.id.splash_tip_tv).performClick();
        next(again, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertTrue("a second main screen", i.getComponent() == null || !MainActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }
}

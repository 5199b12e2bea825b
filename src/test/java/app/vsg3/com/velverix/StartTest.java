/*
 * Checks the start-up path: on a first start the splash screen shows the version, then opens the
 * five-page guide, whose last page opens MainActivity; a second splash then goes straight to
 * MainActivity. The second start depends on what the first run stored, so these steps must stay in
 * this order within one test.
 */
package app.vsg3.com.velverix;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.vsg3.com.velverix.ui.activity.LeadActivity;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenMainAndSecondStartGoesStraightToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) splash.findViewById(R.id.splash_version)).getText().toString());
        // Advances the main looper two seconds so the splash screen's delayed jump runs.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = nextStarted(splash);
        assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the very intent the splash started.
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) lead.findViewById(R.id.lead_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps straight to index 4, the last of the five pages, without animation, since the
        // button that leaves the guide is clicked there.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        lead.findViewById(R.id.lead_load_button1).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(lead).getComponent().getClassName());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}

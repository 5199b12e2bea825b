package app.vsg3.com.velverix;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.vsg3.com.hsgame.giftModule.GiftFragment;
import app.vsg3.com.hsgame.homeModule.HomeFragment;
import app.vsg3.com.hsgame.meModule.MeFragment;
import app.vsg3.com.velverix.ui.TabItem;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.welfareModule.WelfareFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric tests of MainActivity's bottom tabs: each tab click must leave exactly one fragment
 * unhidden and only that tab's TabItem checked. A press that is cancelled without a click must
 * still select its tab. shown walks the support manager's fragments, fails the test if a second
 * visible one turns up, and returns the visible fragment, or null when all are hidden.
 */
public class MainTabsTest extends AppTestBase {

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals("one tab shown at a time", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tappingEachTabShowsItAndMarksItChecked() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(((TabItem) main.findViewById(R.id.tab_home)).isChecked());

        // The loop visits gift, welfare, me and then home again, and after each click checks every
        // tab's checked state against the tab just tapped.
        int[] tabs = {R.id.tab_gift, R.id.tab_welfare, R.id.tab_me, R.id.tab_home};
        Class<?>[] fragments = {GiftFragment.class, WelfareFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shown(main).getClass());
            for (int other : tabs) {
                assertEquals(other == tabs[i], ((TabItem) main.findViewById(other)).isChecked());
            }
        }

        // Back on the home tab finishes the activity, while the manager still holds its fragments.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(main.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aPressThatEndsWithoutAClickSelectsThatTabThroughTheGroup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View gift = main.findViewById(R.id.tab_gift);
        long t = SystemClock.uptimeMillis();
        // A down, one second of idling and a cancel produce no click; the tab must still end
        // checked with its fragment shown, through the tab group, while home loses its check.
        gift.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        gift.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(((TabItem) gift).isChecked());
        assertFalse(((TabItem) main.findViewById(R.id.tab_home)).isChecked());
        assertEquals(GiftFragment.class, shown(main).getClass());
    }
}

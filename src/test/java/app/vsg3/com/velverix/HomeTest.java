package app.vsg3.com.velverix;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.NewsCenterActivity;
import app.vsg3.com.hsgame.activitys.NewsDetailActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.hsgame.giftModule.GiftFragment;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftDetailsActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftOneGameListActivity;
import app.vsg3.com.hsgame.ui.activity.WebViewActivity;
import app.vsg3.com.velverix.homeModule.beans.HomeBannerBean;
import app.vsg3.com.velverix.homeModule.myView.HomeBannerView;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric tests of the home tab in MainActivity: the banner and each section, the error view,
 * pull-to-refresh, banner taps, shortcut buttons and the banner's auto-play timer. openHome builds
 * the activity and waits until the main content is shown and the hot-ranking list exists. Timing
 * is driven by ShadowLooper.idleMainLooper with a duration, which runs the main-looper tasks due
 * within that span, so banner page changes can be counted. Some tests use reflection on the
 * server's "db" map, the DownloadManager's "listeners" list and the banner view's "banners" field.
 */
public class HomeTest extends AppTestBase {

    private MainActivity openHome() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the visible main content and the hot-ranking list must be present before the home
        // counts as loaded; the idle then runs anything the load posted.
        waitFor(() -> main.findViewById(R.id.choiceness_content) != null && main.findViewById(R.id.choiceness_content).isShown()
                && main.findViewById(R.id.hot_game_rank_result_listview) != null);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static int count(MainActivity main, int id) {
        return ((android.widget.AdapterView<?>) main.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void homeLoadsBannerAndEverySection() throws Exception {
        MainActivity main = openHome();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.dotLayout);
        // Three banners give three dots, and the first dot is enabled as the current page.
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(4, count(main, R.id.gridview_hrz_foundgame));
        assertEquals(6, count(main, R.id.gridview_gift_item));
        assertEquals(6, count(main, R.id.hot_game_rank_result_listview));
        assertEquals(3, count(main, R.id.open_server_table_result_listview));
        assertTrue(texts(main.findViewById(R.id.choiceness_content)).contains("消除大作战"));

        // Seven seconds of idling must move the banner exactly one page, and the enabled dot
        // follows modulo 3: for first = 4 the page becomes 5 and dot 2 lights.
        int first = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(first + 1, banner.getCurrentItem());
        assertTrue(dots.getChildAt((first + 1) % 3).isEnabled());
    }

    @Test
    public void withTheServerDownTheErrorViewRetries() throws Exception {
        // With the server off, the home shows a retry button with the load_error text; after a
        // successful retry the button is gone from the hierarchy.
        serverDown();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.load_again_btn) != null);
        TextView retry = (TextView) main.findViewById(R.id.load_again_btn);
        assertEquals(main.getString(R.string.load_error), retry.getText().toString());
        serverUp();
        retry.performClick();
        waitFor(() -> main.findViewById(R.id.choiceness_content) != null && main.findViewById(R.id.choiceness_content).isShown());
        assertNull(main.findViewById(R.id.load_again_btn));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullToRefreshReloadsWithoutTheSpinnerAndTakesFewerBanners() throws Exception {
        final MainActivity main = openHome();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // The pager is left two pages further on when the refresh replaces the banners.
        banner.setCurrentItem(banner.getCurrentItem() + 2, false);
        ShadowLooper.idleMainLooper();
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        ((List<Object>) ((Map<String, Object>) db.get(server)).get("banners")).remove(2);

        Field listeners = app.com.hsgame.download.DownloadManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // The DownloadManager's private listener list is sized before the refresh so the count
        // afterwards can be compared with it.
        int listening = ((List<Object>) listeners.get(main.getManager())).size();

        View refresh = main.findViewById(R.id.refresh_parent_view);
        // A synthetic drag on the refresh view: down at y 100, moves to 200 and then 600 within
        // 150 ms, and up, a 500-pixel pull that starts the refresh.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // The header shows the refreshing text at once, and no progressBar1 spinner is in the
        // hierarchy during the refresh.
        assertTrue(texts(refresh).contains(main.getString(R.string.refreshing)));
        assertNull(main.findViewById(R.id.progressBar1));

        waitFor(() -> texts(refresh).contains(main.getString(R.string.refresh_succeed)));
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.dotLayout);
        assertEquals(2, dots.getChildCount());
        // the sections made anew replace the old ones as download listeners
        assertEquals(listening, ((List<Object>) listeners.get(main.getManager())).size());
        // After the banner set changes, moving a page and idling two seconds must still leave the
        // home content shown.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.choiceness_content).isShown());
    }

    @Test
    public void bannerTapsOpenNewsGameOrGiftByActionType() throws Exception {
        MainActivity main = openHome();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // Rounding the current item down to a multiple of 3 makes base + i banner i: for a current
        // item of 301, base is 300, and child (base + i) % 3 is child i.
        int base = banner.getCurrentItem() - banner.getCurrentItem() % 3;
        Class<?>[] screens = {NewsDetailActivity.class, GameDetailActivity.class, GiftDetailsActivity.class};
        String[] extras = {"resid", "resid", "giftId"};
        for (int i = 0; i < 3; i++) {
            banner.setCurrentItem(base + i, false);
            ShadowLooper.idleMainLooper();
            banner.getChildAt((base + i) % 3).performClick();
            Intent intent = nextStarted(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each banner's action type picks news, game or gift in turn, and the ids run 1, 2, 3
            // under the extra name that screen reads.
            assertEquals(String.valueOf(i + 1), intent.getStringExtra(extras[i]));
        }
    }

    @Test
    public void shortcutsAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = openHome();
        // The five shortcuts map in order to their screens; recharge goes to LoginActivity while
        // no user is stored.
        int[] ids = {R.id.tab_game_center, R.id.tab_game_search, R.id.relativeLayout_game_click, R.id.image_information, R.id.image_recharg};
        Class<?>[] screens = {GameCenterActivity.class, TabSearchActivity.class, GameCenterActivity.class, NewsCenterActivity.class, LoginActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }

        RspUserLoginBeanItem user = new RspUserLoginBeanItem();
        user.setToken("t0k3n");
        // With a stored user that has a token, recharge opens WebViewActivity instead; its
        // "tag_webview" URL carries a "data" parameter that Base64Codec decodes to JSON with the
        // token and the pay jump URL.
        UserStore.saveUserBean(main, user);
        main.findViewById(R.id.image_recharg).performClick();
        Intent pay = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        String data = android.net.Uri.parse(pay.getStringExtra("tag_webview")).getQueryParameter("data");
        assertEquals("{\"token\":\"t0k3n\",\"jump_url\":\"http://pay.portal.example/app/pay\"}", Base64Codec.decode(data));

        // The open-service button shows the server table, and the gift link in its row 0 opens the
        // gift list of game 1.
        main.findViewById(R.id.image_open_service).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.service_table_layout).isShown());
        ListView table = (ListView) main.findViewById(R.id.open_server_table_result_listview);
        table.getChildAt(0).findViewById(R.id.text_gift).performClick();
        Intent gifts = nextStarted(main);
        assertEquals(GiftOneGameListActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals("1", gifts.getStringExtra("giftId"));

        ListView hot = (ListView) main.findViewById(R.id.hot_game_rank_result_listview);
        // Hot-ranking position 2 opens game "3".
        org.robolectric.Shadows.shadowOf(hot).performItemClick(2);
        assertEquals("3", nextStarted(main).getStringExtra("resid"));

        // The gift shortcut switches tabs inside MainActivity rather than starting an activity, so
        // afterwards only the GiftFragment is unhidden.
        main.findViewById(R.id.relativeLayout_gift_click).performClick();
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof GiftFragment, !f.isHidden());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerDataSetAgainTicksOnceAnEmptyListHasNoPagesAndAClosedBannerStops() throws Exception {
        MainActivity main = openHome();
        HomeBannerView view = (HomeBannerView) main.findViewById(R.id.app_choiceness_banner);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // Reflection reads the list the banner view already holds, so setData gets the same data
        // again.
        Field list = HomeBannerView.class.getDeclaredField("banners");
        list.setAccessible(true);
        ArrayList<HomeBannerBean> banners = (ArrayList<HomeBannerBean>) list.get(view);
        // as the home's retry does: the banner gets its data again, with auto play
        view.setData(main, banners, false);
        int first = banner.getCurrentItem();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        // With auto play on, 13 seconds of idling must move exactly three pages after data is set
        // a second time, the same rate as a single timer.
        assertEquals(first + 3, banner.getCurrentItem());

        // An empty list leaves the pager without an adapter, so it has no pages and nothing to
        // advance.
        view.setData(main, new ArrayList<HomeBannerBean>(), true);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertNull(banner.getAdapter());

        view.setData(main, banners, true);
        ((ViewGroup) view.getParent()).removeView(view);
        int closed = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(13, TimeUnit.SECONDS);
        assertEquals(closed, banner.getCurrentItem());
    }
}

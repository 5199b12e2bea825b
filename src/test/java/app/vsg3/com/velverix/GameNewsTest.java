/*
 * Robolectric tests of the game detail, screenshot viewer, search and news screens, run against
 * the test server that AppTestBase's serverDown and serverUp switch off and on. Each test builds
 * an activity, often with a "resid" extra, and polls with waitFor until the asynchronous load has
 * filled the views. It then checks texts, adapter counts and the intent the next tap starts, read
 * through nextStarted. openDetail bundles the build-and-wait steps for a game screen, and count
 * reads the item count of any AdapterView by id.
 */
package app.vsg3.com.velverix;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.activitys.NewsCenterActivity;
import app.vsg3.com.hsgame.activitys.NewsDetailActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.homeModule.ImageViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameNewsTest extends AppTestBase {

    /**
     * Returns only once the description view exists and the title text is non-empty, so callers
     * can assert on loaded data; the final idle runs whatever the load posted to the main looper
     * before the caller taps any view.
     */
    private GameDetailActivity openDetail(String id) throws Exception {
        Intent intent = new Intent().putExtra("resid", id);
        final GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.app_detail_describe) != null
                && ((TextView) detail.findViewById(R.id.textView1)).getText().length() > 0);
        ShadowLooper.idleMainLooper();
        return detail;
    }

    /**
     * Casting to AdapterView lets the same helper count ListView and GridView items; a missing
     * view or an unset adapter ends in a NullPointerException and fails the test.
     */
    private static int count(android.app.Activity a, int id) {
        return ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void gameDetailShowsTheGameItsPanelAndBothTabsAndRetriesAfterAnError() throws Exception {
        // With the server off, the screen can only reach its retry button; turning the server on
        // before the click means the retry itself must load the page, which the description view
        // appearing confirms.
        serverDown();
        Intent intent = new Intent().putExtra("resid", "1");
        final GameDetailActivity failed = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        waitFor(() -> failed.findViewById(R.id.load_again_btn) != null);
        serverUp();
        failed.findViewById(R.id.load_again_btn).performClick();
        waitFor(() -> failed.findViewById(R.id.app_detail_describe) != null);

        // A fresh screen for id 1 is used for the content checks, apart from the retried one.
        GameDetailActivity detail = openDetail("1");
        assertEquals("神域传说", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        TextView describe = (TextView) detail.findViewById(R.id.app_detail_describe);
        // The description starts clamped to two lines, and the expand button lifts the limit to
        // Integer.MAX_VALUE.
        assertEquals(2, describe.getMaxLines());
        detail.findViewById(R.id.app_detail_describe_btn).performClick();
        assertEquals(Integer.MAX_VALUE, describe.getMaxLines());
        assertEquals("12.5M", ((TextView) detail.findViewById(R.id.download_vertical_brief)).getText().toString());
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.download_vertical_ratingbar)).getRating(), 0f);

        // The second radio button shows the related section, which for game 1 holds one news row,
        // one download tile and one gift row.
        detail.findViewById(R.id.down_go_radio1).performClick();
        assertTrue(detail.findViewById(R.id.game_interfix_item_layout).isShown());
        assertEquals(1, count(detail, R.id.news_listview));
        assertEquals(1, count(detail, R.id.gridview_down_item));
        assertEquals(1, count(detail, R.id.gift_listview));
        // Idling first lets the list lay out its rows before the item click is simulated.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf((ListView) detail.findViewById(R.id.news_listview)).performItemClick(0);
        Intent news = nextStarted(detail);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1", news.getStringExtra("resid"));
    }

    @Test
    public void aTappedScreenshotOpensTheViewerAtThatPictureAndATapClosesIt() throws Exception {
        // The screenshot test uses game 2, whose pager holds three pictures.
        GameDetailActivity detail = openDetail("2");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        // pages are added in order: the second child is the second picture
        pager.getChildAt(1).findViewById(R.id.image).performClick();
        Intent open = nextStarted(detail);
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());

        // The viewer is built from the very intent the tap started, so the URL list and start
        // index arrive as sent: three pages, opened at index 1.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        ViewPager full = (ViewPager) viewer.findViewById(R.id.image_viewer_pager);
        assertEquals(3, full.getAdapter().getCount());
        assertEquals(1, full.getCurrentItem());
        ArrayList<String> urls = open.getStringArrayListExtra(ImageViewerActivity.EXTRA_URLS);
        // Reading the URL at the current index from the extras ties the index to the picture:
        // index 1 must be game 2's second shot.
        assertEquals("http://res.gamesite.example/shot/game2_2.png", urls.get(full.getCurrentItem()));
        full.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void searchListsMatchingGamesANoMatchEmptiesTheListClearEmptiesTheFieldAndARowOpensTheGame() throws Exception {
        final TabSearchActivity search = Robolectric.buildActivity(TabSearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.map_address_Search_edit);
        final ListView list = (ListView) search.findViewById(R.id.map_address_search_result_listview);
        // Typing alone starts the search, with no submit step, so the test polls until the adapter
        // holds the single match.
        input.setText("王者");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a new row, so the title can be read without the
        // list laying out.
        assertEquals("王者之剑", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.search_title)).getText().toString());

        input.setText("没有这个游戏");
        waitFor(() -> list.getAdapter().getCount() == 0);

        // Clearing the field brings back the full list of six games; tapping position 5 then
        // starts the game with id "6" and finishes the search screen.
        search.findViewById(R.id.map_address_Search_edit_delete).performClick();
        assertEquals("", input.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 6);
        Shadows.shadowOf(list).performItemClick(5);
        assertEquals("6", nextStarted(search).getStringExtra("resid"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void newsCenterListsTheNewsAndARowOpensItsPageWithTheGame() throws Exception {
        final NewsCenterActivity center = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
        waitFor(() -> center.findViewById(R.id.news_rank_listview) != null
                && ((ListView) center.findViewById(R.id.news_rank_listview)).getAdapter() != null);
        ListView list = (ListView) center.findViewById(R.id.news_rank_listview);
        // Four news rows load, and position 1 carries news id "2".
        assertEquals(4, list.getAdapter().getCount());
        Shadows.shadowOf(list).performItemClick(1);
        Intent open = nextStarted(center);
        assertEquals("2", open.getStringExtra("resid"));

        // Built from the started intent, the detail loads news 2; the poll waits until the WebView
        // shadow records a loaded URL, which must be that item's page.
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        waitFor(() -> detail.findViewById(R.id.webview_content) != null
                && Shadows.shadowOf((WebView) detail.findViewById(R.id.webview_content)).getLastLoadedUrl() != null);
        assertEquals("http://www.gamesite.example/news/2.html",
                Shadows.shadowOf((WebView) detail.findViewById(R.id.webview_content)).getLastLoadedUrl());
        assertEquals("三国群英", ((TextView) detail.findViewById(R.id.download_vertical_name)).getText().toString());
    }

    @Test
    public void shareWaitsForTheGameAndThenOpensTheShareSheet() throws Exception {
        // Before the game data arrives a share tap must start nothing, so nextStarted returns
        // null.
        serverDown();
        Intent intent = new Intent().putExtra("resid", "4");
        GameDetailActivity early = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        early.findViewById(R.id.content_share_details).performClick();
        assertNull(nextStarted(early));
        serverUp();

        GameDetailActivity detail = openDetail("4");
        detail.findViewById(R.id.content_share_details).performClick();
        // The chooser carries the send intent under EXTRA_INTENT; its text joins name, colon, name
        // with description, the share_content string, a newline and the site address.
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("极速飞车", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("极速飞车:极速飞车: 一款竞速手游" + detail.getString(R.string.share_content) + "\nhttp://www.game-portal.example/",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

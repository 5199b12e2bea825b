/*
 * Robolectric tests of the gift tab, gift details, code claiming, one game's gift list and the
 * open-server screen, run against the AppTestBase server. Tests build activities or switch
 * MainActivity to its gift tab, wait with waitFor for the load, and then check lists, toasts,
 * dialogs and started intents. openDetails waits for a loaded gift, and claim performs one claim
 * the way a user would, returning the code shown in a new dialog or null when only a title toast
 * answered. Two tests reach into the server's private "db" map by reflection to change what later
 * loads return.
 */
package app.vsg3.com.velverix;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.GameOpenServerActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.TabSearchActivity;
import app.vsg3.com.hsgame.giftModule.GiftFragment;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftDetailsActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftOneGameListActivity;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class GiftTest extends AppTestBase {

    /**
     * Treats a non-null tag on the claim button as the sign that the gift's data has arrived.
     */
    private GiftDetailsActivity openDetails(String id) throws Exception {
        final GiftDetailsActivity details = Robolectric.buildActivity(GiftDetailsActivity.class,
                new Intent().putExtra("giftId", id)).setup().get();
        waitFor(() -> details.findViewById(R.id.Details_button) != null && details.findViewById(R.id.Details_button).getTag() != null);
        return details;
    }

    private static String claim(GiftDetailsActivity details) throws Exception {
        // Keeping the dialog seen before the tap lets the wait tell a newly opened dialog from an
        // earlier one.
        final Dialog before = ShadowDialog.getLatestDialog();
        // as a user: the last message has gone and the taps are not 250 ms apart
        waitFor(() -> titleToast() == null);
        Thread.sleep(300);
        details.findViewById(R.id.Details_button).performClick();
        // The wait ends on either outcome, a new dialog or a title toast, so one helper serves
        // both granted and refused claims; the code is read from the new dialog's gift_num_code
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog() != before || titleToast() != null);
        return ShadowDialog.getLatestDialog() != before
                ? ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_num_code)).getText().toString() : null;
    }

    @Test
    public void giftTabListsHotAndNewGiftsAndRetriesAfterAnError() throws Exception {
        serverDown();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gift).performClick();
        ShadowLooper.idleMainLooper();
        // The gift tab is taken as index 1 of the support manager's fragment list, read only after
        // the tab click and an idle have created it.
        final View gift = main.getSupportFragmentManager().getFragments().get(1).getView();
        // As on the other screens, the retry button appears while the server is off, and the click
        // after serverUp must load both lists.
        waitFor(() -> gift.findViewById(R.id.load_again_btn) != null);
        serverUp();
        gift.findViewById(R.id.load_again_btn).performClick();
        waitFor(() -> gift.findViewById(R.id.gift_listhot) != null && gift.findViewById(R.id.gift_listhot).isShown());
        ListView hot = (ListView) gift.findViewById(R.id.gift_listhot);
        ListView fresh = (ListView) gift.findViewById(R.id.gift_listNew);
        // The hot and new lists each hold six gifts.
        assertEquals(6, hot.getAdapter().getCount());
        assertEquals(6, fresh.getAdapter().getCount());

        // The radio button swaps the visible list from hot to new.
        gift.findViewById(R.id.down_go_radio1).performClick();
        assertTrue(fresh.isShown());
        assertFalse(hot.isShown());
        ShadowLooper.idleMainLooper();
        // Position 2 in the new list carries gift id "3".
        Shadows.shadowOf(fresh).performItemClick(2);
        Intent details = nextStarted(main);
        assertEquals(GiftDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("giftId"));

        // The tab's shortcuts open the game center and the search screen.
        gift.findViewById(R.id.tab_game_center).performClick();
        assertEquals(GameCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        gift.findViewById(R.id.tab_game_search).performClick();
        assertEquals(TabSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void giftDetailsShowTheCardItsGameAndShare() throws Exception {
        serverDown();
        GiftDetailsActivity early = Robolectric.buildActivity(GiftDetailsActivity.class, new Intent().putExtra("giftId", "2")).setup().get();
        // without its data there is nothing to share
        early.findViewById(R.id.content_share_details).performClick();
        assertEquals(null, nextStarted(early));
        serverUp();
        GiftDetailsActivity details = openDetails("2");
        assertEquals("豪华礼包", ((TextView) details.findViewById(R.id.details_textView1)).getText().toString());
        // The expiry line joins start date, the gift_details_date string and end date with nothing
        // between them.
        assertEquals("2026-12-01" + details.getString(R.string.gift_details_date) + "2027-01-31",
                ((TextView) details.findViewById(R.id.details_expiration)).getText().toString());
        // The game name is looked for among all texts under the window's decor view, not in one
        // fixed view.
        assertTrue(texts(details.getWindow().getDecorView()).contains("神域传说"));
        details.findViewById(R.id.content_share_details).performClick();
        Intent send = nextStarted(details).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text starts with name, colon, and name with description, the same layout the
        // game screen's share uses.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("神域传说:神域传说: 一款角色扮演手游"));

        // the game's download bar: the last progress of a download leaves it at install
        BaseProgressBar bar = (BaseProgressBar) details.findViewById(R.id.gift_details_app_download);
        // The broadcast's url is the bar's own tag, so it addresses this bar; a count equal to the
        // length, 100 of 100, is a finished download.
        details.sendBroadcast(new Intent("app.vsg3.com.velveRix.downloading").putExtra("url", (String) bar.getTag())
                .putExtra("count", 100).putExtra("length", 100));
        // Idling delivers the broadcast before the status is read, and the bar must then stand at
        // READY.
        ShadowLooper.idleMainLooper();
        assertEquals(BaseProgressBar.ProgressStatus.READY, bar.getStatus());
    }

    @Test
    public void claimingLoggedOutOpensLogin() throws Exception {
        // Without a login, the claim button opens LoginActivity instead of claiming, read here
        // with lastStarted.
        GiftDetailsActivity details = openDetails("2");
        details.findViewById(R.id.Details_button).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void claimingLoggedInGivesTheNextCodeCopiesItAndSaysWhenNoneAreLeft() throws Exception {
        // login returning a finishing activity is taken as a successful login.
        assertTrue(login("player01", "123456").isFinishing());
        GiftDetailsActivity details = openDetails("4");
        // Gift 4 hands out codes in order, GIFT4-0001 to GIFT4-0003; the fourth claim gets no
        // dialog, only the title toast checked at the end.
        assertEquals("GIFT4-0001", claim(details));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Copy puts the code on the system clipboard, toasts gift_SerialNumber_copy and dismisses
        // the dialog.
        dialog.findViewById(R.id.gift_num_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT4-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(details.getString(R.string.gift_SerialNumber_copy), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        assertEquals("GIFT4-0002", claim(details));
        assertEquals("GIFT4-0003", claim(details));
        assertEquals(null, claim(details));
        assertEquals("礼包已领完", titleToast());
    }

    @Test
    public void oneGamesGiftsListItsCardsOrSayThereAreNone() throws Exception {
        final GiftOneGameListActivity one = Robolectric.buildActivity(GiftOneGameListActivity.class,
                new Intent().putExtra("giftId", "1")).setup().get();
        waitFor(() -> one.findViewById(R.id.gift_listhot) != null && one.findViewById(R.id.gift_listhot).isShown());
        // Gift 1's game has two gift cards.
        assertEquals(2, ((ListView) one.findViewById(R.id.gift_listhot)).getAdapter().getCount());

        // For id "5" there are no gifts: the retry button shows gift_no_gift instead of an error
        // text, and the new-gift list view is still in the layout.
        final GiftOneGameListActivity none = Robolectric.buildActivity(GiftOneGameListActivity.class,
                new Intent().putExtra("giftId", "5")).setup().get();
        waitFor(() -> none.findViewById(R.id.load_again_btn) != null);
        assertEquals(none.getString(R.string.gift_no_gift), ((TextView) none.findViewById(R.id.load_again_btn)).getText().toString());
        assertNotSame(null, none.findViewById(R.id.gift_listNew));
    }

    @Test
    public void claimingWhenTheAnswerIsNoJsonShowsTheNetworkMessage() throws Exception {
        assertTrue(login("player01", "123456").isFinishing());
        GiftDetailsActivity details = openDetails("4");
        // The next server answer is an HTML page rather than JSON, so the claim gets no dialog and
        // the toast shows wifi_conn_bad_net.
        serverAnswers("<html>502 Bad Gateway</html>");
        assertEquals(null, claim(details));
        assertEquals(details.getString(R.string.wifi_conn_bad_net), titleToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reloadingTheGiftTabShowsTheNewListsAndTheirRowsOpenTheRightGift() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_gift).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is cast to GiftFragment so the test can call loadData directly.
        final GiftFragment tab = (GiftFragment) main.getSupportFragmentManager().getFragments().get(1);
        final ListView fresh = (ListView) tab.getView().findViewById(R.id.gift_listNew);
        waitFor(() -> fresh.getAdapter() != null);
        // Removing the first card in the server's private "db" map leaves five new gifts, so after
        // the reload row 0 must carry id "2".
        Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        ((List<Object>) ((Map<String, Object>) db.get(server)).get("cards")).remove(0);
        tab.loadData();
        waitFor(() -> fresh.getAdapter().getCount() == 5);
        Shadows.shadowOf(fresh).performItemClick(0);
        assertEquals("2", nextStarted(main).getStringExtra("giftId"));
        // a reload with no new gifts leaves no old rows to tap
        ((List<Object>) ((Map<String, Object>) db.get(server)).get("cards")).clear();
        tab.loadData();
        // With the card list emptied, the reload removes the adapter altogether, so the poll waits
        // for null rather than a zero count.
        waitFor(() -> fresh.getAdapter() == null);
    }

    @Test
    public void theOpenServerScreenStartsAndOffersARetryWhenNoCardIsNamed() throws Exception {
        // Built with no gift named in its intent, the screen ends on its retry button with the
        // load_error_retry text.
        final GameOpenServerActivity open = Robolectric.buildActivity(GameOpenServerActivity.class).setup().get();
        waitFor(() -> open.findViewById(R.id.load_again_btn) != null);
        assertEquals(open.getString(R.string.load_error_retry), ((TextView) open.findViewById(R.id.load_again_btn)).getText().toString());
    }
}

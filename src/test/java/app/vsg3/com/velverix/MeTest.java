/*
 * Robolectric tests that drive MainActivity's me and welfare tabs and the game, gift and settings
 * screens the me tab opens, checking what they show, which activity each click starts and what a
 * rebuilt activity still shows. Login goes through AppTestBase's login helper and is kept by
 * UserStore, so in one test a login done before an activity is built is what that activity reads,
 * and an activity built after a change sees the change. The expected texts, counts and codes
 * belong to the accounts player01, whose profile is complete, and player02, whose profile is not.
 */
package app.vsg3.com.velverix;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftOneGameListActivity;
import app.vsg3.com.hsgame.activitys.MeGameCenterActivity;
import app.vsg3.com.hsgame.activitys.MeGiftCenterActivity;
import app.vsg3.com.hsgame.meModule.activitys.AppConfigActivity;
import app.vsg3.com.hsgame.meModule.activitys.BindPhoneActivity;
import app.vsg3.com.hsgame.meModule.myView.ToggleButton;
import app.vsg3.com.hsgame.network.DownloadManager;
import app.vsg3.com.hsgame.ui.activity.WebViewActivity;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.velverix.welfareModule.WelfareFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MeTest extends AppTestBase {

    /**
     * Builds a fully set-up MainActivity, clicks the tab button with the given id, then runs the
     * main looper so the posted fragment switch and any handlers it queues finish before the
     * caller reads views.
     */
    private MainActivity openTab(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the view of the first fragment that is not hidden, which works only because
     * switching tabs hides the other fragments rather than removing them; gives null when every
     * fragment is hidden or none is added. Despite the name it serves any tab.
     */
    private static View meView(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView();
        }
        return null;
    }

    @Test
    public void meTabShowsTheUserAndItsRowsOpenTheirScreensOrLogin() throws Exception {
        // While logged out, every one of these rows must start LoginActivity for a result instead
        // of its own screen.
        MainActivity loggedOut = openTab(R.id.tab_me);
        final View me0 = meView(loggedOut);
        Intent toLogin = null;
        for (int row : new int[]{R.id.relativeLayout_gift, R.id.relativeLayout_game, R.id.relativeLayout_bind_phone,
                R.id.relativeLayout_voucher, R.id.recharge_linear_click, R.id.relativeLayout_support_staff}) {
            me0.findViewById(row).performClick();
            // Taking the next started activity removes it from the queue, so each pass checks only
            // its own row's start; the last intent is kept in toLogin because receiveResult below
            // must be given the intent that was started.
            toLogin = Shadows.shadowOf(loggedOut).getNextStartedActivityForResult().intent;
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        }
        // Leaving the me tab and coming back while logged out is what must raise the tip popup,
        // and it is kept so the test can check that logging in closes it.
        loggedOut.findViewById(R.id.tab_home).performClick();
        loggedOut.findViewById(R.id.tab_me).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        final PopupWindow tip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // The login screen's result code and intent are handed back to the activity that asked for
        // them, as the system would when LoginActivity finishes.
        LoginActivity done = login("player01", "123456");
        // player01's profile is complete: once logged in, the tip goes
        Shadows.shadowOf(loggedOut).receiveResult(toLogin, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
        waitFor(() -> !tip.isShowing());
        // A new MainActivity reads the stored user, and its balance arrives later, so the test
        // waits for player01's 4000 before checking the name, the masked phone and the points.
        MainActivity main = openTab(R.id.tab_me);
        final View me = meView(main);
        waitFor(() -> "4000".equals(((TextView) me.findViewById(R.id.vb_text_content)).getText().toString()));
        assertEquals("player01", ((TextView) me.findViewById(R.id.user_name_textView)).getText().toString());
        assertEquals("139****0001", ((TextView) me.findViewById(R.id.textView_bind_phone_title1)).getText().toString());
        assertEquals("120", ((TextView) me.findViewById(R.id.integration_text_content)).getText().toString());

        // Parallel arrays: clicking rows[i] must start screens[i]. When logged in the list has the
        // settings row in place of bind-phone, and three rows share WebViewActivity, so the
        // voucher row is told apart by its extras below.
        int[] rows = {R.id.relativeLayout_gift, R.id.relativeLayout_game, R.id.relativeLayout_app_set,
                R.id.relativeLayout_voucher, R.id.recharge_linear_click, R.id.relativeLayout_support_staff};
        Class<?>[] screens = {MeGiftCenterActivity.class, MeGameCenterActivity.class, AppConfigActivity.class,
                WebViewActivity.class, WebViewActivity.class, WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The tag_webview extra is a URL whose data query parameter is Base64 text of JSON, which
        // must name the record page as jump_url.
        me.findViewById(R.id.relativeLayout_voucher).performClick();
        Intent record = nextStarted(main);
        assertEquals("充值记录", record.getStringExtra("tag"));
        String data = Uri.parse(record.getStringExtra("tag_webview")).getQueryParameter("data");
        assertTrue(Base64Codec.decode(data).contains("\"jump_url\":\"http://www.gameportal.example/app/record/\""));

        // Logging out: the confirm dialog's positive button clears the stored user, and idling the
        // looper lets the queued view updates run before the tab is checked for the logged-out
        // label and zeroed balance and points.
        me.findViewById(R.id.relativeLayout_register_layout).performClick();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(UserStore.getUserBean(main));
        assertTrue(me.findViewById(R.id.no_login_textView1).isShown());
        assertEquals("0", ((TextView) me.findViewById(R.id.vb_text_content)).getText().toString());
        assertEquals("0", ((TextView) me.findViewById(R.id.integration_text_content)).getText().toString());
    }

    @Test
    public void anIncompleteProfileShowsTheTipAndBindPhoneOpens() throws Exception {
        // For player02 the tip shows even after login, and the bind-phone row opens
        // BindPhoneActivity rather than login.
        login("player02", "654321");
        MainActivity main = openTab(R.id.tab_me);
        final View me = meView(main);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        me.findViewById(R.id.relativeLayout_bind_phone).performClick();
        assertEquals(BindPhoneActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void myGamesListsTheUsersGamesWithDownloadButtons() throws Exception {
        login("player01", "123456");
        // Built after login so its request is made for that user; the adapter is set only once the
        // answer is in, hence the wait for a non-null adapter.
        final MeGameCenterActivity games = Robolectric.buildActivity(MeGameCenterActivity.class).setup().get();
        waitFor(() -> ((ListView) games.findViewById(R.id.gift_rank_listview1)).getAdapter() != null);
        ListView list = (ListView) games.findViewById(R.id.gift_rank_listview1);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 1, the second of the
        // two games, without laying out the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("仙侠奇缘", ((TextView) row.findViewById(R.id.download_vertical_name)).getText().toString());
        assertTrue(row.findViewById(R.id.download_btn_hot).isEnabled());
    }

    @Test
    public void myGiftsClaimsFromTheHotListAndCopiesReceivedCodes() throws Exception {
        login("player01", "123456");
        final MeGiftCenterActivity gifts = Robolectric.buildActivity(MeGiftCenterActivity.class).setup().get();
        waitFor(() -> ((ListView) gifts.findViewById(R.id.gift_rank_listview2)).getAdapter() != null);
        // The no-received label shows because player01 has no codes yet; position 5 of the hot
        // list is the sixth gift, and claiming it shows a dialog holding the code GIFT6-0001.
        assertTrue(gifts.findViewById(R.id.textview_title_no_rec).isShown());
        ListView hot = (ListView) gifts.findViewById(R.id.gift_rank_listview2);
        View hotRow = hot.getAdapter().getView(5, null, hot);
        hotRow.findViewById(R.id.receive_title_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("GIFT6-0001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_num_code)).getText().toString());

        // A second screen loads again, so finding the code in the first row of the received list
        // shows the claim was kept; the same button on a received row copies its code to the
        // clipboard.
        final MeGiftCenterActivity again = Robolectric.buildActivity(MeGiftCenterActivity.class).setup().get();
        waitFor(() -> ((ListView) again.findViewById(R.id.gift_rank_listview1)).getAdapter() != null);
        ListView mine = (ListView) again.findViewById(R.id.gift_rank_listview1);
        View row = mine.getAdapter().getView(0, null, mine);
        assertEquals("GIFT6-0001", ((TextView) row.findViewById(R.id.text_title_card_num)).getText().toString());
        row.findViewById(R.id.receive_title_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT6-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsKeepBothTogglesAndCheckUpdateReports() throws Exception {
        // Defaults before any change: mobile-network download off, push on.
        AppConfigActivity settings = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) settings.findViewById(R.id.textView_app_version2)).getText().toString());
        ToggleButton wifi = (ToggleButton) settings.findViewById(R.id.switch_wifi_mobile);
        ToggleButton push = (ToggleButton) settings.findViewById(R.id.switch_push_message);
        assertFalse(wifi.isToggleOn());
        assertTrue(push.isToggleOn());
        // toastOf returns the text of the toast the action raises; switching mobile download on
        // must report me_mobile_download_yes.
        assertEquals(settings.getString(R.string.me_mobile_download_yes), toastOf(() -> wifi.performClick()));
        push.performClick();
        assertEquals(2, DownloadManager.getInstance(settings).getStatus());

        // A rebuilt settings screen must show both toggles flipped, so their state is stored, not
        // held in the activity.
        AppConfigActivity again = Robolectric.buildActivity(AppConfigActivity.class).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.switch_wifi_mobile)).isToggleOn());
        assertFalse(((ToggleButton) again.findViewById(R.id.switch_push_message)).isToggleOn());
        assertEquals(again.getString(R.string.update_latest), toastOf(() -> again.findViewById(R.id.relativeLayout_app_version).performClick()));
    }

    /**
     * Finds the WelfareFragment and reads its private webView field by reflection, giving null if
     * the fragment is not added; renaming that field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static WebView welfarePage(MainActivity main) throws Exception {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareFragment) {
                // the page sits behind the loading view until it has loaded
                java.lang.reflect.Field web = WelfareFragment.class.getDeclaredField("webView");
                web.setAccessible(true);
                return (WebView) web.get(f);
            }
        }
        return null;
    }

    /** What a link on the page does: calls the bridge method it names. */
    private static void link(Object bridge, String method, String a, String b) throws Exception {
        // getMethod finds only public methods taking two Strings; an exception thrown inside the
        // bridge method reaches the test wrapped in InvocationTargetException.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, a, b);
    }

    private static String welfareUrl(MainActivity main) throws Exception {
        // Null until the page's WebView has loaded something; throws NullPointerException if no
        // WelfareFragment exists.
        return Shadows.shadowOf(welfarePage(main)).getLastLoadedUrl();
    }

    @Test
    public void welfareLoggedOutOpensLoginAndAfterLoginLoadsThePage() throws Exception {
        // Opening welfare while logged out starts login for a result and loads no page until that
        // result arrives.
        MainActivity main = openTab(R.id.tab_welfare);
        Intent login = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(welfareUrl(main));
        LoginActivity done = login("player01", "123456");
        Shadows.shadowOf(main).receiveResult(login, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
        // After the result the page URL carries a Base64 data parameter whose JSON names the
        // activity page as jump_url.
        String data = Uri.parse(welfareUrl(main)).getQueryParameter("data");
        assertTrue(Base64Codec.decode(data).contains("\"jump_url\":\"http://www.game-portal.example/app/act/\""));

        // the stand-in's page links call the app's bridge, as its links do in a browser
        Object bridge = Shadows.shadowOf(welfarePage(main)).getJavascriptInterface("FromAndroid");
        // The two arguments are a type and an id; the id travels on as the resid extra.
        link(bridge, "fromAndroidToMsgDetails", "news", "2");
        assertEquals("2", nextStarted(main).getStringExtra("resid"));
        link(bridge, "funFromAndroidToGiftDetails", "gift", "1");
        // This start is checked with lastStarted rather than through main's queue of started
        // activities.
        assertEquals(GiftOneGameListActivity.class.getName(), lastStarted().getComponent().getClassName());
        // With the package not installed, the game link opens GameDetailActivity for resid 3.
        link(bridge, "funFromAndroidToGame", "3", "com.example.xianxia");
        Intent game = nextStarted(main);
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("3", game.getStringExtra("resid"));
        // installed, but with nothing to launch: its details open
        PackageInfo quiet = new PackageInfo();
        quiet.packageName = "com.example.xianxia";
        // The package is registered with no launchable activity, so the same link must still end
        // at GameDetailActivity.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(quiet);
        link(bridge, "funFromAndroidToGame", "3", "com.example.xianxia");
        assertEquals(GameDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // logged in elsewhere while the tab was hidden: showing it loads the page
        MainActivity other = openTab(R.id.tab_home);
        // Clearing the stored user and then showing welfare must load nothing, so the later URL
        // can only come from the login that follows.
        UserStore.clearConfigUserBean(other);
        other.findViewById(R.id.tab_welfare).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(welfareUrl(other));
        other.findViewById(R.id.tab_home).performClick();
        login("player01", "123456");
        other.findViewById(R.id.tab_welfare).performClick();
        ShadowLooper.idleMainLooper();
        // Re-showing the tab after login must load the jump URL without a new login request from
        // this activity.
        assertTrue(welfareUrl(other).contains("/sdkv2/member/jump?"));
    }

    @Test
    public void closingTheMeTabBeforeItsAnswerArrivesIsQuiet() throws Exception {
        login("player01", "123456");
        // The server's answer here is an HTML error page, not JSON.
        serverAnswers("<html>502 Bad Gateway</html>");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        // Tearing the activity down right after the tab's requests go out; the test has no
        // assertions and passes only if the late answers throw nothing.
        main.pause().stop().destroy();
        // the slow answers arrive after the screen has gone
        Thread.sleep(1500);
        // The 1500 ms real sleep gives the background answers time to come in, and idling then
        // runs the callbacks they queued on the main thread.
        ShadowLooper.idleMainLooper();
    }
}

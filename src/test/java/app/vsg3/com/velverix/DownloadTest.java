/*
 * Exercises the game lists and the download path: selection mode in download rows, the game
 * center's error view and list, and a download from the tap through progress broadcasts to a
 * stored APK and an install intent. Most tests open GameCenterActivity with openGameCenter and
 * take row 1's BaseProgressBar through button. They watch the outcome through the button's status
 * and text, the broadcasts collected by downloadBroadcasts, and the activities recorded as
 * started. With onWifi a tap downloads at once; without it a mobile-data prompt comes first.
 */
package app.vsg3.com.velverix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import app.com.hsgame.download.DownloadService;
import app.com.hsgame.download.FileService;
import app.vsg3.com.hsgame.activitys.GameCenterActivity;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.velverix.homeModule.beans.HomeDataBean;
import app.vsg3.com.velverix.homeModule.fragment.DownloadVtcFragment;
import app.vsg3.com.velverix.homeModule.fragment.HomeHotGameRankFragment;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.util.PasswordEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class DownloadTest extends AppTestBase {

    /**
     * The URL row 1 downloads; it is checked in the broadcasts, and encoded with PasswordEncoder
     * it is used to locate the stored file.
     */
    private static final String URL2 = "http://res.gamesite.example/apk/com.example.sanguo.apk";

    /**
     * Waits for more than one child because the tests use row 1 and the list fills from a server
     * reply on a network thread.
     */
    private GameCenterActivity openGameCenter() throws Exception {
        final GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        waitFor(() -> center.findViewById(R.id.game_rank_listview) != null
                && ((ListView) center.findViewById(R.id.game_rank_listview)).getChildCount() > 1);
        return center;
    }

    /**
     * row counts the list's current child views, which matches the adapter position only while the
     * list is unscrolled.
     */
    private static BaseProgressBar button(GameCenterActivity center, int row) {
        ListView list = (ListView) center.findViewById(R.id.game_rank_listview);
        return (BaseProgressBar) list.getChildAt(row).findViewById(R.id.download_btn);
    }

    /** On Wi-Fi, taps the second row's button and waits until the row shows the download. */
    private static BaseProgressBar startDownloadOnWifi(GameCenterActivity center) throws Exception {
        onWifi();
        final BaseProgressBar button = button(center, 1);
        button.performClick();
        // CANCEL is the state in which the button offers to stop a running download, so reaching
        // it shows the download has begun.
        waitFor(() -> button.getStatus() == BaseProgressBar.ProgressStatus.CANCEL);
        return button;
    }

    @Test
    public void downloadRowsRemovedTwiceInSelectionModeStayGoneWhenItIsLeftAndEnteredAgain() throws Exception {
        // Builds a rank fragment from a hand-made HomeDataBean with games 101, 102 and 103 and
        // adds it to MainActivity; its first child fragment holds the download rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeHotGameRankFragment rank = new HomeHotGameRankFragment();
        Bundle args = new Bundle();
        args.putSerializable("home_data_bean", new Gson().fromJson("{\"data\":{\"hot_game_rank\":[{\"package_id\":\"101\",\"stars\":\"9\"},"
                + "{\"package_id\":\"102\",\"stars\":\"8\"},{\"package_id\":\"103\",\"stars\":\"7\"}]}}", HomeDataBean.class));
        rank.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        ShadowLooper.idleMainLooper();
        DownloadVtcFragment rows = (DownloadVtcFragment) rank.getChildFragmentManager().getFragments().get(0);
        ViewGroup list = (ViewGroup) rows.getView().findViewById(R.id.download_vertical_linearlayout1);
        // Tapping row 0 checks 101, and removing it leaves 102 and 103; row 1 is then 103, so the
        // second removal returns 103. Leaving and re-entering selection mode must not bring them
        // back, so row 0 is 102.
        rows.setSelectionMode(true);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("101"), rows.removeCheckedItems());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("103"), rows.removeCheckedItems());
        rows.setSelectionMode(false);
        rows.setSelectionMode(true);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("102"), rows.removeCheckedItems());
    }

    @Test
    public void gameCenterListsTheGamesAndItsErrorViewRetries() throws Exception {
        // With the server stopped the list request fails and the retry button appears; serverUp
        // starts a new server with the original data on a new port, so the retry reaches it.
        serverDown();
        final GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        waitFor(() -> center.findViewById(R.id.load_again_btn) != null);
        TextView retry = (TextView) center.findViewById(R.id.load_again_btn);
        assertEquals(center.getString(R.string.load_error_retry), retry.getText().toString());

        serverUp();
        retry.performClick();
        waitFor(() -> center.findViewById(R.id.game_rank_listview) != null
                && ((ListView) center.findViewById(R.id.game_rank_listview)).getChildCount() > 1);
        ListView list = (ListView) center.findViewById(R.id.game_rank_listview);
        // The list must hold six games; row 1 is checked for its name, its description and a
        // rating of 4.
        assertEquals(6, list.getAdapter().getCount());
        List<String> row = texts(list.getChildAt(1));
        assertTrue(row.toString(), row.contains("三国群英") && row.contains("三国群英: 一款策略手游"));
        assertEquals(4f, ((RatingBar) list.getChildAt(1).findViewById(R.id.download_vertical_ratingbar)).getRating(), 0f);

        // Clicking position 1 must open GameDetailActivity with resid 2.
        Shadows.shadowOf(list).performItemClick(1);
        Intent detail = nextStarted(center);
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("resid"));
    }

    @Test
    public void downloadShowsProgressStoresTheFileAndHandsItToTheInstaller() throws Exception {
        final List<Intent> seen = downloadBroadcasts();
        GameCenterActivity center = openGameCenter();
        final BaseProgressBar button = startDownloadOnWifi(center);
        assertEquals(center.getString(R.string.delete_cancel), button.getText().toString());

        // Progress broadcasts carry count and length; the wait ends at the one whose count reaches
        // the full 1700000 bytes.
        waitFor(() -> !seen.isEmpty() && seen.get(seen.size() - 1).getIntExtra("count", 0) == 1700000);
        Intent last = seen.get(seen.size() - 1);
        assertEquals(URL2, last.getStringExtra("url"));
        assertEquals(1700000, last.getIntExtra("length", 0));
        waitFor(() -> button.getStatus() == BaseProgressBar.ProgressStatus.READY);
        assertEquals(center.getString(R.string.download_install), button.getText().toString());

        // The stored file must hold 1700000 bytes with byte i equal to (byte) (i * 31 + 27), 27
        // being the path's length. Every 99991st byte is sampled, 18 in all: at i = 99991 the sum
        // 3099748 keeps its low byte 100.
        File apk = FileService.getDownloadFile(FileService.rootDir, PasswordEncoder.encode(URL2), "com.example.sanguo.apk");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        assertEquals(1700000, bytes.length);
        String path = "/apk/com.example.sanguo.apk";
        for (int i = 0; i < bytes.length; i += 99991) {
            assertEquals((byte) (i * 31 + path.length()), bytes[i]);
        }
        // lastStarted pops started activities; the wait ends at an ACTION_VIEW intent with the APK
        // MIME type whose data path is the stored file.
        waitFor(() -> {
            Intent install = lastStarted();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction())
                    && "application/vnd.android.package-archive".equals(install.getType())
                    && apk.getAbsolutePath().equals(install.getData().getPath());
        });
    }

    @Test
    public void cancelStopsTheDownloadAndTheRowGoesBackToIdle() throws Exception {
        final List<Intent> seen = downloadBroadcasts();
        GameCenterActivity center = openGameCenter();
        final BaseProgressBar button = startDownloadOnWifi(center);
        // A second tap on the running download cancels it; the last broadcast must be the cancel
        // action and the button back at READY.
        button.performClick();
        waitFor(() -> !seen.isEmpty() && "app.vsg3.com.velveRix.downloading.cancel".equals(seen.get(seen.size() - 1).getAction()));
        assertEquals(BaseProgressBar.ProgressStatus.READY, button.getStatus());
        // Sleeping 2.5 real seconds gives the download threads time to send anything late.
        // waitFor(() -> true) then idles the main looper once so queued broadcasts arrive before
        // checking that none reports completion and nothing was started.
        Thread.sleep(2500);
        waitFor(() -> true);
        for (Intent i : seen) {
            assertFalse("no completion after cancel", i.getIntExtra("count", 0) == 1700000);
        }
        assertEquals(null, lastStarted());
    }

    @Test
    public void cancelThenAnImmediateReTapDownloadsAndInstalls() throws Exception {
        GameCenterActivity center = openGameCenter();
        final BaseProgressBar button = startDownloadOnWifi(center);
        // Cancel, wait for READY, then tap again at once: the new download must still reach the
        // installer.
        button.performClick();
        waitFor(() -> button.getStatus() == BaseProgressBar.ProgressStatus.READY);
        button.performClick();
        waitFor(() -> {
            Intent install = lastStarted();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void anInstalledGameShowsOpenAndItsButtonOpensIt() throws Exception {
        // Registers com.example.sanguo as installed with a launcher activity so its main intent
        // resolves; the row must then show DONE and its tap start that component.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.sanguo";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName("com.example.sanguo", "com.example.sanguo.Main");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

        GameCenterActivity center = openGameCenter();
        BaseProgressBar button = button(center, 1);
        assertEquals(BaseProgressBar.ProgressStatus.DONE, button.getStatus());
        assertEquals(center.getString(R.string.download_done), button.getText().toString());
        button.performClick();
        Intent open = nextStarted(center);
        assertEquals(launcher, open.getComponent());
    }

    @Test
    public void onMobileDataWithWifiOnlyThePromptAsksAndOkGoesOnWithTheDownload() throws Exception {
        final List<Intent> seen = downloadBroadcasts();
        // No onWifi call here, so the tap asks first. The first screen's prompt is refused and
        // that screen finished, and the next screen must show a new prompt with no broadcast sent
        // before OK.
        GameCenterActivity first = openGameCenter();
        button(first, 1).performClick();
        AlertDialog earlier = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        earlier.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        first.finish();
        // the next screen asks with a prompt of its own
        GameCenterActivity center = openGameCenter();
        final BaseProgressBar button = button(center, 1);
        button.performClick();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotSame(earlier, prompt);
        assertTrue(prompt.isShowing());
        assertEquals(center.getString(R.string.request_GPRS), Shadows.shadowOf(prompt).getMessage().toString());
        assertTrue(seen.isEmpty());

        // OK must dismiss the prompt and start the download; DownloadService reports it running,
        // and the first broadcast names URL2.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !prompt.isShowing());
        assertTrue(DownloadService.isDownloading());
        waitFor(() -> !seen.isEmpty());
        assertEquals(URL2, seen.get(0).getStringExtra("url"));
    }
}

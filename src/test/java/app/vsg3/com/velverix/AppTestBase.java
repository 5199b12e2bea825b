package app.vsg3.com.velverix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.com.hsgame.download.DownloadService;
import app.vsg3.com.hsgame.activitys.LoginActivity;
import standin.StandInServer;

/**
 * Each test is a fresh install talking to its own stand-in server through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected StandInServer server;
    private HttpServer answering;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, Paths.get("stubs/server/data.json"));
        int port = server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // a new process: the app's singletons start empty
        reset("app.vsg3.com.velverix.util.UserStore", "configPrefs", null);
        reset("app.vsg3.com.velverix.util.MobileDataPrompt", "instance", null);
        reset("app.vsg3.com.velverix.util.TitleToast", "shown", false);
        reset("app.vsg3.com.hsgame.network.DownloadManager", "instance", null);
        reset("app.com.hsgame.download.FileService", "instance", null);
        reset("app.com.hsgame.download.DownloadService", "downloading", false);
        // Robolectric does not create bound services itself: the host hands the real one over
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
    }

    @After
    public void stopServer() throws Exception {
        // a title toast takes itself down from a timer: let it, before the next test's app starts
        waitFor(() -> titleToast() == null);
        server.stop();
        if (answering != null) answering.stop(0);
    }

    /** In the server's place something slow answers every request with this body (a proxy's error page, say). */
    protected void serverAnswers(final String body) throws Exception {
        server.stop();
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", ex -> {
            byte[] bytes = body.getBytes("UTF-8");
            try { Thread.sleep(300); } catch (InterruptedException e) { return; }
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        answering.start();
        System.setProperty("http.proxyPort", String.valueOf(answering.getAddress().getPort()));
    }

    /** The server is gone: every request of the app fails to connect. */
    protected void serverDown() {
        server.stop();
    }

    /** The server is back (with its data as at the start). */
    protected void serverUp() throws Exception {
        server = new StandInServer(0, Paths.get("stubs/server/data.json"));
        System.setProperty("http.proxyPort", String.valueOf(server.start()));
    }

    protected static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Collects the download broadcasts the app sends. */
    protected static List<Intent> downloadBroadcasts() {
        final List<Intent> seen = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter("app.vsg3.com.velveRix.downloading");
        filter.addAction("app.vsg3.com.velveRix.downloading.cancel");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        }, filter);
        return seen;
    }

    /** Logs in through the login screen, as a user does; returns the finished screen. */
    protected static LoginActivity login(String account, String password) throws Exception {
        waitFor(() -> titleToast() == null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.fragment_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.fragment_login_password)).setText(password);
        login.findViewById(R.id.frament_login_login_btn).performClick();
        waitFor(() -> login.isFinishing() || titleToast() != null);
        return login;
    }

    /** Waits for the shown title toast to go, as a user would, does the action and returns the toast it shows. */
    protected static String toastOf(Runnable action) throws Exception {
        waitFor(() -> titleToast() == null);
        action.run();
        waitFor(() -> titleToast() != null);
        return titleToast();
    }

    /** The SMS code the stand-in sent to a phone (the user reads it on the phone). */
    @SuppressWarnings("unchecked")
    protected String smsCode(String phone, String temp) throws Exception {
        Field codes = server.getClass().getDeclaredField("smsCodes");
        codes.setAccessible(true);
        return ((Map<String, String>) codes.get(server)).get(phone + "/" + temp);
    }

    /** The text of the last title toast (TitleToast) shown, or null. */
    protected static String titleToast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView text = (TextView) views.get(i).findViewById(R.id.app_vifi_title_text);
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    protected static Intent lastStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void reset(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of all shown TextViews under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

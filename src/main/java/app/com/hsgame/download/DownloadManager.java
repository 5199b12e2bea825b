/*
 * Connects UI code to DownloadService. It binds to the service to start downloads, and relays the
 * service's status broadcasts to registered IntentCallback listeners. bindService must complete
 * asynchronously, setting downloadService in onServiceConnected, before startDownload can succeed.
 * registerReceiver must run for listeners to hear anything. downloadApp stores the app bean,
 * checks whether the current network permits downloading, and then hands the package id, URL and
 * package name to the service. Each register or bind call should be paired with its unregister or
 * unbind on the same context.
 */
package app.com.hsgame.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.vsg3.com.hsgame.R;
import app.com.hsgame.network.NetworkStateManager;
import app.vsg3.com.velverix.util.MobileDataPrompt;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    private DownloadService downloadService;
    private Context context;
    /**
     * Created lazily by the first addListener and stays null until then, which is why the receiver
     * checks it for null.
     */
    private List<IntentCallback> listeners;


    public DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Adds only non-null listeners not already present by equals, so registering the same callback
     * twice does not double its notifications.
     */
    public void addListener(IntentCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<IntentCallback>();
        }

        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IntentCallback listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Forwards every matching broadcast, with the receiving context, to each listener in the order
     * they were added.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listeners != null) {
                for (IntentCallback l : listeners) {
                    if (l != null) {
                        l.onIntent(context, intent);
                    }
                }
            }
        }
    };

    /**
     * Subscribes to all seven DownloadAction names, because the service uses each constant's
     * toString as the broadcast action.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.DownloadAction.ACTION_DOWNLOADING.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_FAILED.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_FILE_SIZE.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_PAUSE.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_REQUEST_GPRS.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_DONE.toString());
        filter.addAction(DownloadService.DownloadAction.ACTION_READY.toString());
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so a call without a matching
     * registerReceiver only prints a stack trace.
     */
    public void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the context passed in, not the manager's own field, and passes null as the prompt's
     * second argument.
     */
    public void initialize(Context context) {
        MobileDataPrompt.getInstance().show(context, null);
    }

    /**
     * downloadService is set only here, after binding completes; onServiceDisconnected leaves the
     * field as it was.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadService = ((DownloadService.DownloadBinder) service).getService();
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; until the connection callback
     * arrives, startDownload returns false.
     */
    public void bindService() {
        Intent service = new Intent(context, DownloadService.class);
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are saved under FileService.rootDir. The result is false while the service is unbound;
     * otherwise it is addDownloadTask's result, which is false when the task list is full.
     */
    public boolean startDownload(String downloadId, String url, String filename) {
        File directory = new File(FileService.rootDir);
        if (downloadService != null) {
            return downloadService.addDownloadTask(downloadId, url, directory, filename);
        }
        return false;
    }

    /**
     * The package id doubles as the download id and the package name as the file name. The bean is
     * stored before the network check, so it is saved even when the download is refused.
     */
    public boolean downloadApp(HomeAppDownBean bean) {
        String download_id = bean.getPackage_id();
        String download_url = bean.getDownload_url();
        String filename = bean.getPackage_name();
        // store the bean
        UserStore.saveDownBean(bean);
        // whether download is allowed in some network state
        NetworkStateManager networkStateManager = NetworkStateManager.getInstance();
        // Downloads are refused only on an unauthorized vifi network; every other network state
        // goes on to startDownload.
        if (networkStateManager.isVifi() && !networkStateManager.isVifiAuthorized()) { // need to check access and vifi is not allowed
            Toast.makeText(context, R.string.download_no_access, Toast.LENGTH_SHORT).show();
            return false;
        }
        return startDownload(download_id, download_url, filename);
    }

    public DownloadService getService() {
        return downloadService;
    }


    /**
     * Lets a component hand out a shared DownloadManager instance.
     */
    public interface ManagerProvider {
        DownloadManager getManager();
    }

    private void log(String s) {
        Log.i(TAG, s);
    }


}

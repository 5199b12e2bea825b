package app.vsg3.com.hsgame.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.com.hsgame.download.DownloadListener;
import app.com.hsgame.download.DownloadService;
import app.com.hsgame.download.FileDownloader;
import app.com.hsgame.download.FileService;
import app.com.hsgame.network.NetworkStateManager;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.PasswordEncoder;
import app.vsg3.com.velverix.util.ServiceLocator;
import app.vsg3.com.velverix.util.UserStore;

/**
 * 按下载地址管理的下载: 已安装则打开, 已下载完则安装, 否则用 FileDownloader 下载,
 * 并发送 app.vsg3.com.velveRix.downloading (url, count, length) 与 ...downloading.cancel (url) 广播.
 */
public class DownloadManager {

    public static final String ACTION_DOWNLOADING = "app.vsg3.com.velveRix.downloading";
    public static final String ACTION_CANCEL = "app.vsg3.com.velveRix.downloading.cancel";
    /** 1 = 仅 WIFI 下载, 2 = 允许移动数据下载 */
    private static final String STATUS_KEY = "download_network_status";

    private static DownloadManager instance;

    private final Context context;
    private Context uiContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 正在下载的地址; 取消时移除, 下载线程据此停止 */
    private final Map<String, FileDownloader> downloaders = new ConcurrentHashMap<String, FileDownloader>();
    private final Set<String> active = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        DownloadService.setDownloading(getStatus() == 2);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        // 移动数据提示框需要界面的 Context
        instance.uiContext = context;
        return instance;
    }

    public int getStatus() {
        return UserStore.getConfigInt(STATUS_KEY, 1);
    }

    public void setStatus(int status) {
        UserStore.putConfigInt(STATUS_KEY, status);
        DownloadService.setDownloading(status == 2);
    }

    public void download(final String url, String title, String description, final String packageName) {
        // 本地文件以地址的 MD5 区分: <rootDir>/<id>_<packageName>.apk
        final String id = PasswordEncoder.encode(url);
        FileService fileService = FileService.getInstance();
        int fileSize = fileService.getFileSize(id);
        if (AppUtils.isPackageInstalled(context, packageName)
                || (fileSize > 0 && fileService.getDownloadedSize(id) >= fileSize)) {
            AppUtils.openOrInstallApk(uiContext, id, url, packageName);
            return;
        }
        if (active.contains(url)) {
            return;
        }
        if (NetworkStateManager.getInstance().isGprs() && !DownloadService.isDownloading()) {
            ServiceLocator.getInstance().show(uiContext);
            return;
        }
        active.add(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FileDownloader downloader = new FileDownloader(context, id, url,
                            new File(FileService.rootDir), packageName, 3);
                    downloaders.put(url, downloader);
                    if (!active.contains(url)) {
                        return;
                    }
                    downloader.download(new DownloadListener() {
                        @Override
                        public void onProgress(String downloadId, int progress, int speed) {
                            sendProgress(url, progress, downloader.getFileSize());
                        }

                        @Override
                        public void onPause(String downloadId) {
                            sendCancel(url);
                        }

                        @Override
                        public void onFinished(String downloadId) {
                            if (!active.contains(url)) {
                                return;
                            }
                            sendProgress(url, downloader.getFileSize(), downloader.getFileSize());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.openOrInstallApk(context, id, url, packageName);
                                }
                            });
                        }

                        @Override
                        public void onGprsRequest(boolean show) {
                            if (show) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServiceLocator.getInstance().show(uiContext);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    sendCancel(url);
                } finally {
                    downloaders.remove(url);
                    active.remove(url);
                }
            }
        }).start();
    }

    public void cancel(String url) {
        active.remove(url);
        FileDownloader downloader = downloaders.remove(url);
        if (downloader != null) {
            downloader.stop();
        }
        sendCancel(url);
    }

    private void sendProgress(String url, int count, int length) {
        Intent intent = new Intent(ACTION_DOWNLOADING);
        intent.putExtra("url", url);
        intent.putExtra("count", count);
        intent.putExtra("length", length);
        context.sendBroadcast(intent);
    }

    private void sendCancel(String url) {
        context.sendBroadcast(new Intent(ACTION_CANCEL).putExtra("url", url));
    }
}

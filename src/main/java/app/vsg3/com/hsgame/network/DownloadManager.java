/*
 * Downloads APKs keyed by URL and reports progress by broadcast. download opens or installs when
 * the package is installed or the file is complete. It ignores a URL that already has a thread and
 * asks before using mobile data; otherwise it starts a thread that runs a FileDownloader. Every
 * instance from getInstance shares the singleton's downloaders and active maps, so a download
 * started on one screen can be cancelled from another. The worker compares active's entry with its
 * own thread to tell whether it still owns the URL.
 */
package app.vsg3.com.hsgame.network;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.com.hsgame.download.DownloadListener;
import app.com.hsgame.download.DownloadService;
import app.com.hsgame.download.FileDownloader;
import app.com.hsgame.download.FileService;
import app.com.hsgame.network.NetworkStateManager;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.PasswordEncoder;
import app.vsg3.com.velverix.util.MobileDataPrompt;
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
    /** 移动数据提示框与打开/安装用调用者界面的 Context */
    private final Context uiContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 正在下载的地址与其下载线程; 取消时移除, 下载线程据此停止. 各界面的实例共用 */
    private final Map<String, FileDownloader> downloaders;
    private final Map<String, Thread> active;

    private DownloadManager(Context context, DownloadManager shared) {
        this.context = context.getApplicationContext();
        this.uiContext = context;
        // shared is null only for the singleton built in getInstance. Only that instance seeds
        // DownloadService's mobile-data flag from the stored status, so later per-screen instances
        // do not reset it.
        downloaders = shared != null ? shared.downloaders : new ConcurrentHashMap<String, FileDownloader>();
        active = shared != null ? shared.active : new ConcurrentHashMap<String, Thread>();
        if (shared == null) {
            DownloadService.setDownloading(getStatus() == 2);
        }
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext(), null);
        }
        // Each call returns a new wrapper bound to the caller's Context for dialogs and opening
        // files, while the shared maps come from the singleton. The singleton is built from the
        // application Context, so it holds no Activity.
        return new DownloadManager(context, instance);
    }

    public int getStatus() {
        return UserStore.getConfigInt(STATUS_KEY, 1);
    }

    public void setStatus(int status) {
        UserStore.putConfigInt(STATUS_KEY, status);
        // This keeps DownloadService's flag in step with the stored value; only status 2 allows
        // mobile data.
        DownloadService.setDownloading(status == 2);
    }

    public void download(final String url, final String title, final String description, final String packageName) {
        // 本地文件以地址的 MD5 区分: <rootDir>/<id>_<packageName>.apk
        final String id = PasswordEncoder.encode(url);
        FileService fileService = FileService.getInstance();
        int fileSize = fileService.getFileSize(id);
        // A file counts as complete only when its recorded size is positive and the downloaded
        // size has reached it. A size of 0 means nothing is recorded yet, so the download
        // proceeds.
        if (AppUtils.isPackageInstalled(context, packageName)
                || (fileSize > 0 && fileService.getDownloadedSize(id) >= fileSize)) {
            AppUtils.openOrInstallApk(uiContext, id, url, packageName);
            return;
        }
        // A second tap on a running URL does nothing, rather than starting another thread on the
        // same file.
        if (active.containsKey(url)) {
            return;
        }
        // 确定后继续本次下载
        final Runnable goOn = new Runnable() {
            @Override
            public void run() {
                download(url, title, description, packageName);
            }
        };
        // On mobile data, unless DownloadService allows mobile downloads, the prompt is shown. If
        // the user confirms, goOn re-runs download and repeats every check.
        if (NetworkStateManager.getInstance().isGprs() && !DownloadService.isDownloading()) {
            MobileDataPrompt.getInstance().show(uiContext, goOn);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final FileDownloader downloader = new FileDownloader(context, id, url,
                            new File(FileService.rootDir), packageName, 3);
                    downloaders.put(url, downloader);
                    // The thread was put into active before start. A mismatch here means cancel or
                    // a newer download replaced it while the FileDownloader was being built, so
                    // the downloader is dropped without running.
                    if (active.get(url) != Thread.currentThread()) {
                        downloaders.remove(url, downloader);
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
                            // A cancelled or replaced download finishes silently, with no final
                            // progress and no install.
                            if (active.get(url) != Thread.currentThread()) {
                                return;
                            }
                            // Sending count equal to length lets listeners see completion. The
                            // installer then opens on the main thread with the application
                            // Context.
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
                                        MobileDataPrompt.getInstance().show(uiContext, goOn);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building or running the downloader is reported as a
                    // cancel broadcast for the URL.
                    sendCancel(url);
                } finally {
                    // 只移除本线程的记录: 取消后立即重新点击的下载已是另一个线程
                    if (active.remove(url, Thread.currentThread())) {
                        downloaders.remove(url);
                    }
                }
            }
        });
        // The thread is registered before start so the worker's ownership check sees it.
        active.put(url, thread);
        thread.start();
    }

    public void cancel(String url) {
        // Removing the active entry first makes the worker's check fail even if its downloader is
        // not yet in downloaders.
        active.remove(url);
        FileDownloader downloader = downloaders.remove(url);
        if (downloader != null) {
            downloader.stop();
        }
        // The cancel broadcast is sent even when no download was running.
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

/*
 * Bound service that runs up to three downloads at once, each a DownloadTask on its own thread
 * wrapping a FileDownloader. Each task broadcasts its size, progress, pause, failure, completion
 * and mobile-data requests as intents. The action is the DownloadAction name, and the extras carry
 * the download id, size and speed. The tasks map is shared between callers and task threads. An
 * entry leaves the map when it is cancelled, when its run ends, when its progress reaches the file
 * size, or when it is pruned for no longer running. The service stops itself when a removal on the
 * cancel or run-end path empties the map. On completion, the stored app bean is used to open or
 * install the app.
 */
package app.com.hsgame.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.UserStore;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载服务
 */
public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    public static final int    STATE_SUCCESS   = 1;
    public static final int    STATE_ERROR     = -1;
    public static final int    STATE_PAUSED    = 2;
    public static final int    STATE_RUNNING   = 3;
    public static final int    STATE_FINISHED  = 4;
    public static final int    STATE_CANCELLED = 5;

    /**
     * EXTRA_SIZE holds the file size in ACTION_FILE_SIZE and the downloaded byte count in
     * ACTION_DOWNLOADING; EXTRA_SPEED is in KB/s.
     */
    public static final String EXTRA_SIZE        = "size";
    public static final String EXTRA_SPEED       = "speed";
    public static final String EXTRA_DOWNLOAD_ID = "download_id";
    private Context context;
    /**
     * A static flag shared by every instance and changed only through setDownloading; nothing in
     * the task code updates it.
     */
    private static boolean downloading = false;


    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        // Set in onCreate; the Toast in addDownloadTask and every broadcast depend on it.
        context = this;
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Asks the downloader to stop, then drops the entry and stops the service if no tasks remain.
     * An unknown id does nothing. If run has not yet created the downloader, stop is skipped.
     */
    public void cancelTask(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        if (task != null) {
            task.cancel();
            tasks.remove(downloadId);
            if (tasks.size() <= 0) {
                stopSelf();
            }
        }
    }


    /**
     * Limit on entries in tasks; isTaskListFull compares against it after pruning.
     */
    private static final int MAX_TASKS = 3;
    // 下载线程结束时也会移除任务, 所以用线程安全的 Map
    private Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadService.DownloadTask>();


    /**
     * Prunes stopped tasks, then refuses with a toast when three remain. Otherwise it starts a
     * task unless a running one already has this id. For example, with A and B running, adding A
     * returns true without a new thread, adding C starts it, and adding D then returns false.
     */
    public boolean addDownloadTask(String downloadId, String url, File dir, String filename) {
        log("==============DownloadService:addDownloadList:filename: " + filename);
        removeFinishedTasks();
        if (isTaskListFull()) {
            Toast.makeText(context, R.string.task_full, Toast.LENGTH_SHORT).show();
            return false;
        }
        // && binds tighter than ||, so this reads as: no entry for the id, or its entry is no
        // longer running. isRunning is reached only when an entry exists.
        if (tasks != null && tasks.get(downloadId) == null || tasks != null && !tasks.get(downloadId).isRunning()) {
            log("DownloadService:addDownloadList: else if:" + downloadId);
            DownloadTask task = new DownloadTask(downloadId, url, dir, filename);
            new Thread(task).start();
            tasks.put(downloadId, task);
        }
        return true;
    }

    /**
     * Prunes first, so only running tasks count toward the limit.
     */
    public boolean isTaskListFull() {
        removeFinishedTasks();
        return tasks != null && tasks.size() >= MAX_TASKS;
    }

    /**
     * Reads each task's running flag, which the task thread clears in run's finally block. Ids are
     * gathered first and removed after the scan.
     */
    private void removeFinishedTasks() {
        List<String> ids = new ArrayList<String>();
        if (tasks != null) {
            for (Map.Entry<String, DownloadTask> entry : tasks.entrySet()) {
                if (!entry.getValue().running) {
                    ids.add(entry.getKey());
                }
            }
            for (String id : ids) {
                tasks.remove(id);
            }
        }
    }

    /**
     * One download job. running is true from construction until run's finally block, and that flag
     * decides whether the job still holds a slot.
     */
    private final class DownloadTask implements Runnable {
        private String       downloadId;
        private String       url;
        private File         dir;
        private String       filename;
        private boolean      running       = false;
        /**
         * Created on the task thread inside run, so it stays null until then and cancel has
         * nothing to stop.
         */
        private FileDownloader downloader;
        /**
         * 下载监听
         */
        DownloadListener listener      = new DownloadListener() {
            @Override
            public void onProgress(String downloadId, int progress, int speed) {
                // The raw speed is divided by 1024 for both the log and the broadcast; for
                // example, 51200 becomes 50.
                log("speed: " + speed / 1024 + "KB/s");
                sendSize(downloader.getFileSize());
                sendProgress(progress, speed / 1024);

                    // When the progress equals the file size, the entry is dropped at once,
                    // freeing its slot. The finally block in run then finds no entry for this id
                    // and skips stopSelf.
                    if(progress == downloader.getFileSize()){
                        tasks.remove(downloadId);
                    }

            }

            @Override
            public void onPause(String downloadId) {
                sendPaused();
            }

            @Override
            public void onFinished(String downloadId) {
                   //下载完成跳到安装界面
                openOrInstall(downloadId);
                sendFinished();
            }

            @Override
            public void onGprsRequest(boolean show) {
                // Only a true request is broadcast; false is ignored.
                if (show) {
                    sendGprsRequest();
                }
            }
        };

        public DownloadTask(String downloadId, String url, File dir, String filename) {
            this.downloadId = downloadId;
            this.url = url;
            this.dir = dir;
            this.filename = filename;
            // 线程启动前就算运行中, 否则紧接着的 addDownloadTask 会把它当作已结束移除
            this.running = true;
        }

        public void cancel() {
            if (downloader != null) {
                downloader.stop();
            }
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Reports the size and the bytes already on disk with speed 0 before any network work. Any
         * exception becomes ACTION_FAILED. The finally block clears running and frees the slot
         * whether the run succeeded or not.
         */
        @Override
        public void run() {
            try {
                running = true;
                downloader = new FileDownloader(getApplicationContext(), downloadId, url, dir, filename, 3);
                downloader.getDownloadedSize();
                sendSize(downloader.getFileSize());
                sendProgress(downloader.getDownloadedSize(), 0);
                // The size check keeps an unknown or empty size from counting as complete: with 0
                // downloaded and size 0, the download is attempted instead. A resumed file that is
                // already whole goes straight to install.
                if (downloader.getDownloadedSize() == downloader.getFileSize() && downloader.getFileSize() > 0) {
                    openOrInstall(downloadId);
                    sendFinished();
                } else {
                    // Blocks this thread until the downloader returns, calling the listener along
                    // the way.
                    downloader.download(listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendFailed();
            }finally {
                running = false;
                // The entry may already be gone through cancel or a full-progress callback;
                // stopSelf runs only when this removal empties the map.
                if (tasks.get(downloadId) != null) {
                    tasks.remove(downloadId);
                    if (tasks.size() <= 0) {
                        stopSelf();
                    }
                }
            }
        }

        private void sendSize(int size) {
            Bundle bundle = newBundle();
            bundle.putInt(EXTRA_SIZE, size);
            broadcast(DownloadAction.ACTION_FILE_SIZE.toString(), bundle);
        }

        private void sendProgress(int progress, int speed) {
            log("downloading");
            Bundle bundle = newBundle();
            bundle.putInt(EXTRA_SIZE, progress);
            bundle.putInt(EXTRA_SPEED, speed);
            broadcast(DownloadAction.ACTION_DOWNLOADING.toString(), bundle);
        }

        private void sendPaused() {
            log("pause");
            broadcast(DownloadAction.ACTION_PAUSE.toString(), newBundle());
        }

        private void sendFailed() {
            log("failed");
            broadcast(DownloadAction.ACTION_FAILED.toString(), newBundle());
        }

        private void sendFinished() {
            log("finished");
            broadcast(DownloadAction.ACTION_DONE.toString(), newBundle());
        }

        private void sendGprsRequest() {
            log("RequestGPRSMsg");
            broadcast(DownloadAction.ACTION_REQUEST_GPRS.toString(), newBundle());
        }

        /**
         * Every broadcast carries the download id so receivers can tell concurrent tasks apart.
         */
        private Bundle newBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_DOWNLOAD_ID, downloadId);
            return bundle;
        }

        private void broadcast(String action, Bundle bundle) {
            Intent intent = new Intent(action);
            intent.putExtras(bundle);
            // Sent as an ordinary broadcast from the service context, so any receiver registered
            // for the action, such as DownloadManager's, gets it.
            context.sendBroadcast(intent);
        }
    }


    /**
     * Local binder: the cast in DownloadManager works because client and service share one
     * process.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private void log(String s) {
        Log.i(TAG, "=============" + s);
    }

    public static boolean isDownloading() {
        return downloading;
    }


    public static void setDownloading(boolean downloading) {
        DownloadService.downloading = downloading;
    }
    /**
     * The toString of each constant, which is its name, is the broadcast action string.
     */
    public enum DownloadAction {
        /**
         * 正在下载
         */
        ACTION_DOWNLOADING,
        /**
         * 下载失败
         */
        ACTION_FAILED,
        /**
         * 下载结束
         */
        ACTION_DONE,
        /**
         * 文件大小更新
         */
        ACTION_FILE_SIZE,
        /**
         * 下载暂停
         */
        ACTION_PAUSE,
        /**
         * 请求启用GPRS
         */
        ACTION_REQUEST_GPRS,
        ACTION_READY
    }

    /**
     * 加入打开或者安装应用的逻辑
     *
     * @param downloadId
     */
    private void openOrInstall(String downloadId) {
        //1:从本地存储中取出游戏信息
        HomeAppDownBean bean = UserStore.getDownBean(downloadId);
        //2:调用启动Apk的Util，如果已经安装则启动，如果没有则安装
        if (bean != null) {
            AppUtils.openOrInstallApk(this, downloadId, bean.getDownload_url(), bean.getPackage_name());
        }
    }
}

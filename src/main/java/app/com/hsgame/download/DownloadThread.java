/*
 * Worker that downloads one block of a file over HTTP Range into the shared save file, at that
 * block's offset. Blocks are numbered from 1, and block n covers bytes blockSize*(n-1) through
 * blockSize*n-1. The worker resumes from its saved byte count when the owning FileDownloader is
 * resumable. It reports each chunk to the downloader, and the owner polls isFinished, isFailed and
 * getDownloaded to follow it.
 */
package app.com.hsgame.download;

import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";
    /**
     * 下载地址
     */
    private URL downloadUrl;
    /**
     * 下载的数据保存到此文件
     */
    private File saveFile;
    /**
     * 分块大小
     */
    private int blockSize;
    /**
     * 当前块
     */
    private int index      = -1;
    /**
     * 已经下载多少数据
     */
    private int downloaded = 0;
    /**
     * 下载是否完成
     */
    private boolean            finished = false;
    /**
     * 是否下载失败
     */
    private boolean            failed   = false;
    private FileDownloader task;

    /**
     * When the task is not resumable, the previous count is ignored and the block is fetched again
     * from its start.
     */
    public DownloadThread(FileDownloader task, URL downloadUrl, File saveFile, int size, int downloaded, int index) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.blockSize = size;
        this.task = task;
        this.index = index;
        if (task.isResumable()) {
            this.downloaded = downloaded;
        }
    }

    @Override
    public void run() {
        // A block already fully downloaded skips the network and is only marked finished.
        if (downloaded < blockSize) {// 未下载完成
            try {
                HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                conn.setConnectTimeout(5 * 1000);// 设置连接超时
                conn.setRequestMethod("GET");// 设置请求方式
                conn.setRequestProperty(
                        "Accept",
                        "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");// 设置客户端可以接受的媒体类型
                conn.setRequestProperty("Accept-Language", "zh-CN");// 设置客户端语言
                conn.setRequestProperty("Referer", downloadUrl.toString());// 设置请求页面
                conn.setRequestProperty("Charset", "UTF-8");// 设置客户端编码
                // For example, blockSize 1000, index 2 and downloaded 300 give startPos 1300 and
                // endPos 1999, so the request is bytes=1300-1999.
                int startPos = blockSize * (index - 1) + downloaded;// 开始位置
                int endPos = blockSize * index - 1;// 结束位置
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);// 设置获取实体数据的范围
                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");// 设置用户代理
                conn.setRequestProperty("Connection", "Keep-Alive");// 设置Connection的方式
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int offset = 0;
                log("Thread " + this.index + " start download from position " + startPos);
                // "rwd" writes file content through to storage on each write. Each thread opens
                // its own handle and seeks to its range, so threads write disjoint regions.
                RandomAccessFile threadFile = new RandomAccessFile(saveFile, "rwd");
                threadFile.seek(startPos);
                long time = 0;
                // Checks the stop flag before each read of up to 1024 bytes; the loop also ends
                // when the stream returns -1.
                while (!task.isStopped()) {
                    offset = in.read(buffer, 0, 1024);
                    if (offset == -1) {
                        break;
                    }
                    threadFile.write(buffer, 0, offset);
                    downloaded += offset;
                    long now = System.currentTimeMillis();
                    // 每隔200毫秒最多保存一次进度
                    if (now - time > 200) {
                        time = now;
                        // time starts at 0, so the first chunk is saved immediately; after that,
                        // saves happen at most every 200 ms.
                        task.saveThreadProgress(index, downloaded);
                    }
                    task.addDownloadedSize(offset);
                }
                // Records the exact count, including chunks read since the last timed save,
                // whether the loop ended by stop or by end of stream, so a later resume starts
                // where this one left off.
                task.saveThreadProgress(index, downloaded);
                threadFile.close();
                in.close();
                log("Thread " + this.index + " download finish");// 表明当前线程下载完成
            } catch (SocketException e) {
                e.printStackTrace();
                Log.e(TAG, "failed:::" + e);
                failed = true;
            } catch (Exception e) {
                downloaded = -1;
                log("Thread " + this.index + ":" + e);
            } finally {
                finished = true;
            }
        } else {
            finished = true;
        }

    }

    private static void log(String s) {
        Log.i(TAG, s);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }

    public long getDownloaded() {
        return downloaded;
    }
}

/*
 * Callbacks through which a download reports progress with speed, pausing, completion and
 * mobile-data prompt requests.
 */
package app.com.hsgame.download;

public interface DownloadListener {
    void onProgress(String downloadId, int downloadedSize, int speed);

    void onPause(String downloadId);

    void onFinished(String downloadId);

    void onGprsRequest(boolean show);
}

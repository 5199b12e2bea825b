package app.com.hsgame.download;

public interface DownloadListener {
    void onProgress(String paramString, int paramInt1, int paramInt2);

    void onPause(String paramString);

    void onFinished(String paramString);

    void onGprsRequest(boolean paramBoolean);
}

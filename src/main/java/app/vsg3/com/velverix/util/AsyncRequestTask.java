/*
 * Adapts a RequestCallback to AsyncTask. onPreExecute and onPostExecute run on the main thread
 * with the stored context, while doInBackground runs on a worker thread. Its returned object is
 * passed unchanged to onPostExecute.
 */
package app.vsg3.com.velverix.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 在后台线程执行 RequestCallback.doInBackground, 前后两步在主线程回调.
 */
public class AsyncRequestTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final RequestCallback callback;

    public AsyncRequestTask(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void executeTask(AsyncRequestTask task, Void... params) {
        // The thread pool executor lets several tasks run at once instead of queuing one after
        // another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute(context);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return callback.doInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onPostExecute(context, result);
    }

    public interface RequestCallback {
        void onPreExecute(Context context);

        Object doInBackground();

        void onPostExecute(Context context, Object result);
    }
}

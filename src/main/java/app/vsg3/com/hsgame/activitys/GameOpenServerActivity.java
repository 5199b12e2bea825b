/*
 * Shows a details screen: a spinner covers the content while a page request goes to the server,
 * then the screen either restores the content or shows an error view with a retry button. The
 * network callback decides the outcome and records it as a code in a shared Message, 1 for success
 * and 2 for failure. It then posts a LoadResultRunnable to the handler, which switches the loading
 * view. A response counts as success only when it is non-empty, passes GiftDetailsBean.check with
 * a positive value and carries both its data and game parts.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.velverix.callback.Callbacks;
import app.velverix.json.widget.LoadingViewHelper;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsDataBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsGameDataBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftDetailsGameInfoBean;
import app.vsg3.com.velverix.util.JsonParser;

public class GameOpenServerActivity extends Activity {
    private ImageView backImageView;

    private LoadingViewHelper loadingHelper;
    private Context context;
    /**
     * One Message is reused for every result; its what field is written just before each post and
     * read when the runnable runs, not when the runnable is created.
     */
    private Message message = new Message();
    /**
     * Created during activity construction, so it is bound to the main thread's looper and the
     * posted runnables change views on that thread.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_open_server_details);
        context = this;
        setTranslucentStatus();
        initViews();
        // Must follow initViews, since the request starts by using loadingHelper.
        loadGiftDetails();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void loadGiftDetails() {
        requestGiftDetails();
    }

    public void initViews() {
        backImageView = findViewById(R.id.content_back_details);
        loadingHelper = new LoadingViewHelper((View) findViewById(R.id.loading_view));
    }


    private void requestGiftDetails() {
        // The spinner is shown on every call, including a retry from the error view.
        loadingHelper.showSpinnerRes(R.string.loading);
        String url = "http://www.gamesite.example/index.php/app/card/page/?id=";
        ServerDataManager.getInstance().getData(url, null, new Callbacks.StringCallback() {

            @Override
            public void onResponse(String response) {
                // "".equals(null) is false, so a null response reaches the second test rather than
                // throwing.
                if ("".equals(response) || response == null) {
                    Log.d("QRT", "=============返回礼包详情数据失败==========");
                    message.what = 2;
                    handler.post(new LoadResultRunnable(message));
                } else {
                    GiftDetailsBean giftRequestBean = JsonParser.fromJson(response, GiftDetailsBean.class);
                    // Any check result of zero or below is treated as a failure and leads to the
                    // retry view.
                    if (GiftDetailsBean.check(giftRequestBean) <= 0) {
                        message.what = 2;
                        handler.post(new LoadResultRunnable(message));
                    } else {
                        Log.d("QRT", "=============返回礼包详情数据==========" + "giftRequestBean" + giftRequestBean);
                        GiftDetailsDataBean data = giftRequestBean.getData();
                        GiftDetailsGameDataBean cardData = data.getData();
                        GiftDetailsGameInfoBean game = data.getGame();

                        // A response missing either the card data or the game part is handled
                        // exactly like a failed request.
                        if (cardData == null || game == null) {
                            message.what = 2;
                            handler.post(new LoadResultRunnable(message));
                        } else {
                            message.what = 1;
                            handler.post(new LoadResultRunnable(message));
                        }
                    }

                }
            }
        });
    }

    /**
     * Maps code 1 to restoring the content and code 2 to the error view; any other code changes
     * nothing.
     */
    private class LoadResultRunnable implements Runnable {
        private Message message;

        public LoadResultRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            switch (message.what) {
                case 1:
                    loadingHelper.restoreContent();
                    break;
                case 2:
                    loadingHelper.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-runs the whole request, which shows the spinner again
                            // before sending.
                            requestGiftDetails();
                        }
                    });
                    break;
            }
        }
    }
}

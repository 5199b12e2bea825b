/*
 * Shows a list of news items fetched from the news endpoint and opens the detail screen for a
 * tapped item. onCreate sets up the views and listeners, then loadNews shows a spinner and
 * requests the list. Its string callback parses the reply, fills or refreshes the adapter, and
 * posts a NewsListResultRunnable to the handler. That runnable either restores the list or shows
 * an error view whose click calls loadNews again, so each retry runs the same path. The shared
 * message field carries the outcome code (1 success, 2 failure) from the callback to the runnable.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.NewsCenterAdapter;
import app.vsg3.com.velverix.bean.RspNewsCenTabBean;
import app.velverix.callback.Callbacks;
import app.com.hsgame.network.ServerDataManager;
import app.vsg3.com.velverix.util.JsonParser;
import app.velverix.json.widget.LoadingViewHelper;

import java.util.List;

public class NewsCenterActivity extends Activity implements View.OnClickListener {

    private static final String logTag = NewsCenterActivity.class.getSimpleName();
    private ImageView backButton;
    private ListView newsListView;
    private RelativeLayout rootLayout;
    private Context context;
    private List<RspNewsCenTabBean.NewsTableBean> newsList;
    private NewsCenterAdapter adapter;
    private LoadingViewHelper loadingHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_center_activity_layout);
        this.context = this;
        setTranslucentStatus();
        initViews();
        loadNews();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.content_back_imageView1);
        newsListView = findViewById(R.id.news_rank_listview);
        rootLayout = findViewById(R.id.linear_layout);
        // The helper wraps the list view itself, so the spinner and error states appear in place
        // of the list.
        loadingHelper = new LoadingViewHelper(newsListView);
        bindListeners();
    }

    private void bindListeners() {

        backButton.setOnClickListener(this);

        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //查找资讯ID
                RspNewsCenTabBean.NewsTableBean newsItem = (RspNewsCenTabBean.NewsTableBean)adapterView.getItemAtPosition(position);
                // The id is sent under the "resid" extra, which NewsDetailActivity reads and
                // appends to its detail request URL; the ""+ concatenation turns a null id into
                // the text "null".
                String resId = newsItem.getId();
                startActivity(new Intent(context, NewsDetailActivity.class).putExtra("resid",""+resId));

            }
        });


    }


    /**
     * One Message is reused for every load: the callback sets its what field just before posting,
     * and the runnable reads it when it runs.
     */
    private Message message = new Message();

    /**
     * 请求网络加载资讯
     */
    private void loadNews() {
        loadingHelper.showSpinnerRes(R.string.loading);
        log("reqData");
        ServerDataManager.getInstance().getData("http://api.example/index.php/app/home/news/", null, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                log("reqData:response=" + response);

                // A null response passes the first test, because "".equals(null) is false, then
                // fails the null test and takes the failure branch.
                if (!"".equals(response) && response != null) {
                    RspNewsCenTabBean data = JsonParser.fromJson(response, RspNewsCenTabBean.class);
                    // Only a positive check result counts as success; anything else shows the
                    // retry view.
                    if (RspNewsCenTabBean.check(data) > 0) {
                        newsList = data.getData();
                        if (newsList != null && newsList.size() > 0) {
                            // The first successful load creates the adapter and attaches it; later
                            // loads, for example after a retry, only tell the existing adapter to
                            // refresh.
                            if (adapter == null) {
                                adapter = new NewsCenterAdapter(context, newsList);
                                newsListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            message.what = 1;
                            handler.post(new NewsListResultRunnable(message));
                        } else {
                            message.what = 2;
                            handler.post(new NewsListResultRunnable(message));
                        }
                    } else {
                        //加载出错
                        message.what = 2;
                        handler.post(new NewsListResultRunnable(message));
                    }

                } else {
                    log("数据加载失败");
                    message.what = 2;
                    handler.post(new NewsListResultRunnable(message));
                }


            }
        });
    }


    /**
     * Built during field initialisation with no Looper argument, this Handler is bound to the
     * thread that creates the activity, the main thread, so the posted runnables change views
     * there.
     */
    private Handler handler = new Handler() {

    };

    class NewsListResultRunnable implements Runnable {

        private Message message;

        public NewsListResultRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Codes other than 1 and 2 leave the loading view unchanged.
            switch (message.what) {
                case 1:
                    loadingHelper.restoreContent();
                    break;
                case 2:
                    loadingHelper.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadNews();
                        }
                    });
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Output is written only when the application's DEBUG flag is set.
     */
    private void log(String msg) {
        if (VelveRixApplication.DEBUG) {
            Log.i(logTag, msg);
        }

    }
}

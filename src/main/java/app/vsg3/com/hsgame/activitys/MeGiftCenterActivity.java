/*
 * Shows the logged-in user's gifts in two lists, the user's own gifts and a hot gift list, both
 * taken from one reply. On start a spinner covers the content while buildRequestParams turns the
 * stored login token into request parameters and UserManager.requestGiftToken sends them. The
 * callback parses the reply with JsonParser, fills the lists or shows the empty-state text, then
 * records 1 for success or 2 for failure in a shared Message. A LoadResultRunnable posted to the
 * handler reads that code and restores the content or shows a retry view.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.velverix.callback.Callbacks;
import app.velverix.json.widget.LoadingViewHelper;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.DownloadListAdapter;
import app.vsg3.com.velverix.adapter.MeGiftHotAdapter;
import app.vsg3.com.velverix.adapter.MeGiftNearAdapter;
import app.vsg3.com.velverix.bean.MeGiftRceBean;
import app.vsg3.com.velverix.bean.RspUserGiftBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;
import app.vsg3.com.hsgame.meModule.beans.ReqTokenBean;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.Base64Codec;
import app.vsg3.com.velverix.util.CommonUtils;
import app.vsg3.com.velverix.util.JsonParser;
import app.vsg3.com.velverix.util.UserStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeGiftCenterActivity extends Activity implements View.OnClickListener {

    private static final String TAG = MeGiftCenterActivity.class.getSimpleName();
    private ImageView backButton;
    private ListViewForScrollView giftListView;
    private ListViewForScrollView hotGiftListView;
    private List<HomeAppDownBean> downloadList;
    private RelativeLayout contentLayout;
    private ScrollView loadingView;
    private LoadingViewHelper loadingHelper;
    private Context context;
    private TextView titleView;
    private TextView emptyView;
    private DownloadListAdapter listAdapter;
    /**
     * Built on the first non-empty gift list and reused afterwards.
     */
    private MeGiftNearAdapter giftAdapter;
    /**
     * Built on the first non-null hot list, even an empty one, and reused afterwards.
     */
    private MeGiftHotAdapter hotGiftAdapter;
    private List<MeGiftRceBean> giftList;
    private List<HomeHotGiftBean> hotGiftList;
    /**
     * Shared by every response: what is set right before each post and read only when the runnable
     * runs.
     */
    private Message message = new Message();
    /**
     * Bound to the main thread's looper because it is created during activity construction, so
     * posted runnables change views on that thread.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_gift_activity_layout);
        context = this;
        setTranslucentStatus();
        initViews();
        // Runs after initViews, as the load uses loadingHelper and both list views.
        loadGiftList();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.content_back_imageView1);
        emptyView = findViewById(R.id.textview_title_no_rec);
        giftListView = findViewById(R.id.gift_rank_listview1);
        hotGiftListView = findViewById(R.id.gift_rank_listview2);
        titleView = findViewById(R.id.textView1);
        contentLayout = findViewById(R.id.linear_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingHelper = new LoadingViewHelper(loadingView);
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    public void loadGiftList() {
        // The spinner is shown on every call, including retries from the error view.
        loadingHelper.showSpinnerRes(R.string.loading);
        List<NameValuePair> data = buildRequestParams();

        UserManager.getInstance().requestGiftToken(data, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                logDebug("user:" + "response=" + response);
                RspUserGiftBean rspUserGiftBean = JsonParser.fromJson(response, RspUserGiftBean.class);
                // A check result of zero or below means the reply is unusable and the retry view
                // is shown.
                if (RspUserGiftBean.check(rspUserGiftBean) <= 0) {
                    logDebug("Token请求数据失败");
                    message.what = 2;
                    handler.post(new LoadResultRunnable(message));
                } else {
                    // Both lists come from the same data object; each is tested for null on its
                    // own below.
                    giftList = rspUserGiftBean.getData().getList();
                    hotGiftList = rspUserGiftBean.getData().getHotlist();
                    // A null gift list leaves the views as they were; an empty one hides the list
                    // and shows the empty-state text.
                    if (giftList != null) {
                        if (giftList.size() > 0) {
                            setupGiftAdapter(giftList);
                            giftListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            giftListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The hot list has no empty state: a non-null empty list still gets an
                    // adapter, and a null one leaves the hot list view untouched.
                    if (hotGiftList != null) {
                        setupHotGiftAdapter(hotGiftList);
                    }
                    logDebug("Token请求数据成功");
                    // Success is reported whatever the lists held, so an account with no gifts
                    // shows the empty text rather than the error view.
                    message.what = 1;
                    handler.post(new LoadResultRunnable(message));

                }
            }
        });
    }

    // Request parameters carry the encoded login token; empty when no user is logged in.
    public List<NameValuePair> buildRequestParams() {
        // Raw list holding BasicNameValuePair entries; returned as is, so it is empty when the
        // guard below fails.
        List data = new ArrayList();
        RspUserLoginBeanItem loginUser = UserStore.getUserBean(context);
        // Without a stored user or token, no parameters are added and the request goes out with an
        // empty list.
        if (loginUser != null && loginUser.getToken() != null) {
            String s = loginUser.getToken();
            ReqTokenBean tokenBean = new ReqTokenBean();
            tokenBean.setToken(s);
            // The token is wrapped in a ReqTokenBean, turned into JSON and Base64-encoded into the
            // data value, sent alongside a fixed appID of 1 and the current Unix time as a decimal
            // string.
            String base64Params = Base64Codec.encode(CommonUtils.toJson(tokenBean));
            data.add(new BasicNameValuePair("appID", "1"));
            data.add(new BasicNameValuePair("timestamp", AppUtils.currentUnixTime() + ""));
            data.add(new BasicNameValuePair("data", base64Params));
        }
        return data;
    }

    private void setupGiftAdapter(List<MeGiftRceBean> list) {
        // The first call creates the adapter with the given list and attaches it; later calls only
        // ask the existing adapter to redraw.
        if (giftAdapter == null) {
            giftAdapter = new MeGiftNearAdapter(context, list);
            giftListView.setAdapter(giftAdapter);
        } else {
            giftAdapter.notifyDataSetChanged();
        }
    }

    private void setupHotGiftAdapter(List<HomeHotGiftBean> list) {
        if (hotGiftAdapter == null) {
            hotGiftAdapter = new MeGiftHotAdapter(context, list);
            hotGiftListView.setAdapter(hotGiftAdapter);
        } else {
            hotGiftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this activity as its click listener.
        switch (v.getId()) {
            case R.id.content_back_imageView1:
                finish();
                break;
        }
    }

    /**
     * Code 1 restores the content, code 2 shows the error view with a retry; any other code
     * changes nothing.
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
                            // Retry rebuilds the parameters, so each attempt carries a fresh
                            // timestamp.
                            loadGiftList();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Writes to the log only when VelveRixApplication.DEBUG is set.
     */
    private void logDebug(String msg) {
        if (VelveRixApplication.DEBUG) {
            Log.i(TAG, msg);
        }
    }
}

/*
 * Shows the logged-in user's games. On start a spinner covers the content while buildRequestParams
 * turns the stored login token into request parameters and UserManager.requestGameToken sends
 * them. The callback parses the reply, fills the list or shows the empty-state text, and records 1
 * for success or 2 for failure in a shared Message. A LoadResultRunnable posted to the handler
 * reads that code and restores the content or shows a retry view. While the activity is resumed, a
 * DownloadReceiver passes two download broadcast actions on to the list adapter.
 */
package app.vsg3.com.hsgame.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import app.com.hsgame.download.DownloadManager;
import app.com.hsgame.network.UserManager;
import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.adapter.MeGameListAdapter;
import app.vsg3.com.velverix.bean.RspUserGameBean;
import app.vsg3.com.velverix.bean.RspUserGiftBean;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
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

public class MeGameCenterActivity extends Activity implements View.OnClickListener {

    private static final String TAG = MeGameCenterActivity.class.getSimpleName();
    /**
     * One instance, created in onCreate, is registered in every onResume and unregistered in every
     * onPause, so the two calls pair up.
     */
    private DownloadReceiver downloadReceiver;
    private ImageView backButton;
    private ListViewForScrollView rankListView;
    private List<HomeAppDownBean> downloadList;
    private RelativeLayout contentLayout;
    private ScrollView loadingView;
    private LoadingViewHelper loadingHelper;
    private Context context;
    private TextView titleView;
    private TextView emptyView;
    /**
     * Created on the first non-empty result and reused after that; until then download broadcasts
     * are dropped.
     */
    private MeGameListAdapter adapter;
    private DownloadManager downloadManager;
    /**
     * Shared by every response: what is set right before each post and read only when the runnable
     * runs.
     */
    private Message message = new Message();
    /**
     * Bound to the main thread's looper because it is created during activity construction.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_game_activity_layout);
        context = this;
        // Created here so that onResume, which runs after onCreate, has an instance to register.
        downloadReceiver = new DownloadReceiver();
        setTranslucentStatus();
        initViews();
        // Runs after initViews, as the load uses loadingHelper and the list views.
        loadGameList();
    }

    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.content_back_imageView1);
        emptyView = findViewById(R.id.textview_title_no_rec);
        rankListView = findViewById(R.id.gift_rank_listview1);
        titleView = findViewById(R.id.textView1);
        loadingView = findViewById(R.id.loading_view);
        contentLayout = findViewById(R.id.linear_layout);
        loadingHelper = new LoadingViewHelper(loadingView);
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    public void loadGameList() {
        // The spinner is shown on every call, including retries from the error view.
        loadingHelper.showSpinnerRes(R.string.loading);
        List<NameValuePair> data = buildRequestParams();

        UserManager.getInstance().requestGameToken(data, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                logDebug("user:response=====================" + response);
                // The reply body is logged first, only in debug builds; a check result of zero or
                // below means the reply is unusable and the retry view is shown.
                RspUserGameBean rspUserGameBean = JsonParser.fromJson(response, RspUserGameBean.class);
                if (RspUserGiftBean.check(rspUserGameBean) <= 0) {
                    logDebug("Token请求数据失败");
                    message.what = 2;
                    handler.post(new LoadResultRunnable(message));
                } else {
                    downloadList = rspUserGameBean.getData().getList();
                    // A null list leaves both views as they were; an empty list hides the list and
                    // shows the empty-state text instead.
                    if (downloadList != null) {
                        if (downloadList.size() > 0) {
                            setupAdapter(downloadList);
                            rankListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            rankListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    logDebug("Token请求数据成功");
                    // Success is reported even for a null or empty list, so an account with no
                    // games shows the empty text rather than the error view.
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

    private void setupAdapter(List<HomeAppDownBean> list) {
        // The first call creates the adapter with the given list and attaches it; later calls only
        // ask the existing adapter to redraw.
        if (adapter == null) {
            adapter = new MeGameListAdapter(context, list);
            rankListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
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

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the pairing with onResume
        // keeps it registered whenever this runs.
        unregisterReceiver(downloadReceiver);

    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.vsg3.com.velveRix.downloading");
        filter.addAction("app.vsg3.com.velveRix.downloading.cancel");
        registerReceiver(downloadReceiver, filter);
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
                            loadGameList();
                        }
                    });
                    break;
            }
        }

    }

    /**
     * Forwards each matching broadcast with its Intent to the adapter, and drops it while no
     * adapter exists yet.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.onDownloadBroadcast(context, intent);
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

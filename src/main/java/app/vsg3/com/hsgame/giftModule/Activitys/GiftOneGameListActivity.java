/*
 * Lists the gifts of one game, picked by the id passed in the launching intent, split into a hot
 * list and a new list under two tabs. One fetch fills both lists, and a runnable posted to a
 * handler switches the hot list's state helper between content, retry error and a no-gift message.
 * The tabs only change which list is visible and recolor the buttons. Tapping a row opens
 * GiftDetailsActivity with that row's id as "giftId". onCreate must call initViews before
 * loadData, because loading uses the state helper built there.
 */
package app.vsg3.com.hsgame.giftModule.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.velverix.callback.Callbacks;
import app.com.hsgame.network.ServerDataManager;
import app.velverix.json.widget.LoadingViewHelper;
import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.giftModule.adapter.GiftGameAdapter;
import app.vsg3.com.hsgame.giftModule.beans.GiftGameInfoBean;
import app.vsg3.com.hsgame.giftModule.beans.GiftRequestBean;
import app.vsg3.com.velverix.util.JsonParser;

import java.util.List;

/**
 * 对应游戏的礼包列表
 */

public class GiftOneGameListActivity extends Activity {
    private static final String TAG = GiftDetailsActivity.class.getSimpleName();

    private Context context;

    private ImageView backButton;//返回按钮
    private RadioGroup tabGroup;//上面的热门列表和最新列表切换的布局
    private RadioButton hotTabButton;//热门列表按钮
    private RadioButton newTabButton;//最新列表按钮

    private LoadingViewHelper pageStateView;

    /**
     * Sent as the gameid query value of the list request and logged in onCreate.
     */
    private String giftId = null;//游戏礼品ID
    /**
     * One Message is reused for every state change; only its what field is read, as the code for
     * ListStateRunnable.
     */
    private Message message = new Message();
    /**
     * Built with the activity on the main thread, so runnables posted here change views on that
     * thread.
     */
    private Handler handler = new Handler() {

    };

    //热门游戏列表显示的内容
    private ListView hotListView = null;//热门列表
    private GiftGameAdapter hotAdapter = null;//热门列表adapter
    /**
     * Kept as a field so row clicks can look up the id at the tapped position; each successful
     * load replaces it.
     */
    private List<GiftGameInfoBean> hotGames = null;//热门列表数据

    //新游戏列表显示的内容
    private ListView newListView = null;//最新列表
    private GiftGameAdapter newAdapter = null;//最新列表adapter
    private List<GiftGameInfoBean> newGames = null;//最新列表数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gift_one_game_list);//设置游戏礼包列表布局文件

        context = this;

        /**获取传递过来的礼品ID**/
        giftId = getIntent().getStringExtra("giftId");
        Log.d(TAG, "=============礼包详情==========" + giftId);

        setTranslucentStatusBar();

        /**初始化界面控件**/
        initViews();

        loadData();
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Page-state codes: 1 shows the hot list, 2 shows an error whose click reloads, 3 shows the
     * no-gift message, and any other code does nothing.
     */
    private class ListStateRunnable implements Runnable {

        private Message message;

        public ListStateRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            switch (message.what) {
                case 1:
                    pageStateView.restoreContent();
                    break;
                case 2:
                    pageStateView.showErrorRes(R.string.load_error_retry, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            loadGameList();
                        }
                    });
                    break;
                case 3:
                    // The no-gift state's listener is empty, so tapping it neither reloads nor
                    // navigates.
                    pageStateView.showErrorRes(R.string.gift_no_gift, new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                        }
                    });
                    break;
            }
        }
    }

    private void loadGameList() {
        // The spinner goes through the helper built on the hot list, not the new list.
        pageStateView.showSpinnerRes(R.string.loading);
        ServerDataManager.getInstance().getData("http://www.gamehub.example/index.php/app/card/index/?gameid=" + giftId, null, new Callbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                // An empty or null body counts as a failed request and shows the retry error (2).
                if (!"".equals(response) && response != null) {
                    Log.d(TAG, "=============返回数据==========" + response);
                    /**获取返回的数据**/
                    GiftRequestBean giftRequestBean = JsonParser.fromJson(response, GiftRequestBean.class);
                    // A check result of zero or less shows the no-gift state (3), not the retry
                    // error.
                    if (GiftRequestBean.check(giftRequestBean) > 0) {
                        Log.d(TAG, "=============返回数据==========giftRequestBean" + giftRequestBean);

                        hotGames = giftRequestBean.getData().getHotlist();
                        // An empty hot list shows the no-gift state even when the new list has
                        // items.
                        if (hotGames != null && hotGames.size() > 0) {
                            // The first successful load creates the adapter with this list; later
                            // loads only notify the existing adapter.
                            if (hotAdapter == null) {
                                hotAdapter = new GiftGameAdapter(context, hotGames);
                                hotListView.setAdapter(hotAdapter);
                            } else {
                                hotAdapter.notifyDataSetChanged();
                            }
                            Log.d(TAG, "=============刷新热门列表==========");
                            // State 1 restores the hot list; it is posted to the main-thread
                            // handler so the view change runs there.
                            message.what = 1;
                            handler.post(new ListStateRunnable(message));
                        } else {
                            message.what = 3;
                            handler.post(new ListStateRunnable(message));
                        }

                        // The new list is filled on its own and never changes the page state; when
                        // it is null or empty, its view keeps whatever it showed before.
                        newGames = giftRequestBean.getData().getList();
                        if (newGames != null && newGames.size() > 0) {
                            if (newAdapter == null) {
                                newAdapter = new GiftGameAdapter(context, newGames);
                                newListView.setAdapter(newAdapter);
                            } else {
                                newAdapter.notifyDataSetChanged();
                            }
                            Log.d(TAG, "=============刷新最新列表==========");
                        }

                    } else {
                        message.what = 3;
                        handler.post(new ListStateRunnable(message));
                    }
                } else {
                    Log.d(TAG, "=============返回数据失败==========");
                    message.what = 2;
                    handler.post(new ListStateRunnable(message));
                }
            }
        });
    }

    /**
     * 加载数据
     */
    public void loadData() {
        loadGameList();
    }

    public void initViews() {

        //返回按钮
        backButton = findViewById(R.id.content_back_details);

        //上面的热门列表和最新列表切换的布局
        tabGroup = findViewById(R.id.radioGroup1);

        //热门列表按钮
        hotTabButton = findViewById(R.id.up_go_radio0);

        //最新列表按钮
        newTabButton = findViewById(R.id.down_go_radio1);

        //热门列表
        hotListView = findViewById(R.id.gift_listhot);

        //最新列表
        newListView = findViewById(R.id.gift_listNew);
        // Hidden at the start so the hot tab, selected in setListeners, shows first; INVISIBLE
        // still keeps the list's layout space.
        newListView.setVisibility(View.INVISIBLE);

        //热门列表控制页面加载，错误
        pageStateView = new LoadingViewHelper(hotListView);

        //设置监听器
        setListeners();
    }

    private void setListeners() {

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Matches the starting visibility: hot tab selected, new list hidden.
        hotTabButton.setSelected(true);

        //热门按钮
        hotTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab click sets the color and selection of both buttons and shows only its
                // own list; switching tabs fetches no data.
                hotTabButton.setTextColor(getResources().getColor(R.color.color_dc4242));
                newTabButton.setTextColor(getResources().getColor(R.color.color_333333));
                hotTabButton.setSelected(true);
                newTabButton.setSelected(false);

                hotListView.setVisibility(View.VISIBLE);
                newListView.setVisibility(View.INVISIBLE);

            }
        });

        //最新按钮
        newTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotTabButton.setTextColor(getResources().getColor(R.color.color_333333));
                newTabButton.setTextColor(getResources().getColor(R.color.color_dc4242));
                newTabButton.setSelected(true);
                hotTabButton.setSelected(false);

                hotListView.setVisibility(View.INVISIBLE);
                newListView.setVisibility(View.VISIBLE);
            }
        });

        //热门列表打开对应游戏的礼包详情页面
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the hotGames field, which holds the list from the latest
                // successful load.
                Log.d(TAG, "从热门列表打开游戏详情页面=========游戏id===" + hotGames.get(i).getId());
                Intent intent = new Intent();
                // Launched with FLAG_ACTIVITY_NEW_TASK; the details screen reads the same "giftId"
                // extra name set here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("giftId", hotGames.get(i).getId());
                intent.setClass(context, GiftDetailsActivity.class);
                startActivity(intent);
            }
        });

        //最新列表打开对应游戏的礼包详情页面
        newListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same lookup as for the hot list, but against newGames, so the tapped row's id
                // becomes the details screen's giftId.
                Log.d(TAG, "从最新列表打开游戏详情页面=========游戏id===" + newGames.get(i).getId());
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("giftId", newGames.get(i).getId());
                intent.setClass(context, GiftDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
}

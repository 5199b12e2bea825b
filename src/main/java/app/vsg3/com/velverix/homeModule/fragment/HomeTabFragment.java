/*
 * Shows a two-tab panel, one tab listing the hot game rank and the other the open-server table,
 * and passes download intents to the hot game list. onCreateView reads both lists from the
 * HomeDataBean in the arguments and registers the fragment with the activity's DownloadManager. It
 * then sets up the cursor, the tabs and the lists in that order, and initLists uses the lists read
 * just before. onIntent hands each intent to the hot game adapter, and onDestroyView unregisters
 * the fragment. Tab clicks and showOpenServiceTable swap the visible list and the selected tab
 * together.
 */
package app.vsg3.com.velverix.homeModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.com.hsgame.download.DownloadManager;
import app.vsg3.com.hsgame.homeModule.adapter.DownloadAdapter;
import app.vsg3.com.hsgame.homeModule.adapter.OpenServiceTableAdapter;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeDataBean;
import app.vsg3.com.velverix.homeModule.beans.HomeOpenServiceTableBean;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;

import java.util.ArrayList;

public class HomeTabFragment extends Fragment implements IntentCallback {

    private static final String TAG = HomeTabFragment.class.getSimpleName();
    private View rootView;
    private Context context;

    private View hotGameTab;
    private View openServiceTab;

    private DownloadAdapter hotGameAdapter;
    private OpenServiceTableAdapter openServiceAdapter;

    private ImageView cursor;

    private int cursorWidth;
    private int cursorOffset;

    private ListViewForScrollView hotGameList;
    private ListViewForScrollView openServiceList;

    private LinearLayout openServiceLayout;
    private ImageView logoImage;

    private HomeDataBean homeData;
    private ArrayList<HomeAppDownBean> hotGameRank;
    private ArrayList<HomeOpenServiceTableBean> openServiceRank;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.app_fragment, container, false);

        if (getArguments() != null && getArguments().containsKey("home_data_bean")) {
            homeData = (HomeDataBean) getArguments().getSerializable("home_data_bean");
            if (homeData != null) {
                hotGameRank = homeData.getData().getHot_game_rank();
                openServiceRank = homeData.getData().getOpen_server_rank();
            }
        }

        // The host activity must implement DownloadManager.ManagerProvider, otherwise this cast
        // throws ClassCastException; the listener added here is removed again in onDestroyView.
        downloadManager = ((DownloadManager.ManagerProvider)getActivity()).getManager();
        downloadManager.addListener(this);

        log("appFragment is creating");

        initCursor();
        initTabs();
        initLists();

        log("appFragment is created");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloadManager.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the hot game rows on return to the screen so they reflect any data change made
        // while paused; before onCreateView the adapter is null and nothing happens.
        if (hotGameAdapter != null)
            hotGameAdapter.notifyDataSetChanged();
    }

    private void initCursor() {
        cursor = rootView.findViewById(R.id.app_tab_cursor);

        cursorWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.app_tab_cursor_width);
        // Centres the cursor under a tab: with a 120 px tab and a 40 px cursor, (120 - 40) / 2 =
        // 40 px of shift, and integer division drops the half pixel when the difference is odd.
        cursorOffset = (getActivity().getResources().getDimensionPixelSize(R.dimen.app_tab_width) - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void initTabs() {
        // 热门游戏排行榜 View
        hotGameTab = rootView.findViewById(R.id.home_tab_hot_game_rank);
        // Each tab gets its own listener carrying its index; 0 is the hot game tab and 1 the
        // open-server tab, matching the cases in selectTab.
        hotGameTab.setOnClickListener(new HomeTabFragment.TabClickListener(0));

        // 开服列表 View
        openServiceTab = rootView.findViewById(R.id.home_tab_open_service_table);
        openServiceTab.setOnClickListener(new HomeTabFragment.TabClickListener(1));

        // 开服列表布局
        openServiceLayout = rootView.findViewById(R.id.service_table_layout);

        selectTab(0); // 默认选中的TAB
    }

    private void initLists() {
        // 热门排行榜
        hotGameList = rootView.findViewById(R.id.hot_game_rank_result_listview);
        hotGameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked row's item is cast to HomeAppDownBean, and its id goes to the detail
                // screen under "resid".
                String resid = ((HomeAppDownBean) parent.getItemAtPosition(position)).getId();

                startActivity(new Intent(context, GameDetailActivity.class).putExtra("resid", resid));
            }
        });

        // The adapter is a field that outlives the view, so it is built only on the first pass;
        // a view made again gets the same adapter. hotGameRank is null if the arguments held no bean.
        if (hotGameAdapter == null) {
            // init data
            hotGameAdapter = new DownloadAdapter(context, hotGameRank);
        }
        hotGameList.setAdapter(hotGameAdapter);

        // 开服列表
        openServiceList = rootView.findViewById(R.id.open_server_table_result_listview);
        openServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeOpenServiceTableBean serviceTableBean = (HomeOpenServiceTableBean) parent.getItemAtPosition(position);

                // Open-server rows pass their game id under the same "resid" key that the hot game
                // list uses.
                startActivity(new Intent(context, GameDetailActivity.class).putExtra("resid", serviceTableBean.getGameid()));
            }
        });
        // Unlike the hot game adapter, this one is built anew on every view creation from the
        // current openServiceRank.
        openServiceAdapter = new OpenServiceTableAdapter(context, openServiceRank);
        openServiceList.setAdapter(openServiceAdapter);

    }

    /**
     * 切换到开服列表布局
     */
    public void showOpenServiceTable() {
        // Same effect as a click on tab 1; the views exist only after onCreateView, so an earlier
        // call throws NullPointerException.
        hotGameList.setVisibility(View.GONE); // 不显示热门游戏页面
        openServiceLayout.setVisibility(View.VISIBLE); // 显示开服列表页面

        selectTab(1);
    }

    private void selectTab(int index) {
        // Both tabs are cleared first so at most one is selected; an index other than 0 or 1
        // leaves neither selected.
        clearTabSelection();

        switch (index) {
            case 0:
                hotGameTab.setSelected(true);
                break;
            case 1:
                openServiceTab.setSelected(true);
                break;
            default:

        }
    }

    private void clearTabSelection() {
        openServiceTab.setSelected(false);
        hotGameTab.setSelected(false);
    }

    @Override
    public void onIntent(Context context, Intent intent) {
        if (hotGameAdapter != null) {
            hotGameAdapter.onBroadcast(context, intent);
        }
    }

    /* forward receive to the hot game adapter */
    public void forwardReceive(Context c, Intent i) {
        // Same forwarding as onIntent, for callers that hold this fragment directly.
        if (hotGameAdapter != null) {
            hotGameAdapter.onBroadcast(c, i);
        }
    }

    public class TabClickListener implements View.OnClickListener {

        /**
         * Fixed at construction; only 0 and 1 change anything in onClick.
         */
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Visibility and selection change together, so the shown list matches the marked tab.
            if (tabIndex == 0) { // 热门排行榜
                hotGameList.setVisibility(View.VISIBLE);
                openServiceLayout.setVisibility(View.GONE);

                selectTab(0);
            } else if (tabIndex == 1) { // 开服时间表
                hotGameList.setVisibility(View.GONE);
                openServiceLayout.setVisibility(View.VISIBLE);

                selectTab(1);
            }
        }
    }

    private void log(String text) {
        Log.i(TAG, text);
    }
}

/*
 * Hosts one child download fragment that is fed the hot game rank list, and passes intents on to
 * it. onCreateView inflates the layout and keeps the list only when the arguments hold a
 * HomeDataBean under "home_data_bean" whose hot game rank list is non-empty. lazyLoad builds a
 * DownloadVtcFragment, records it as the single callback entry, hands it the list under
 * "home_list_hot_game_rank" and places it in the container. onIntent sends each intent on through
 * that entry.
 */
package app.vsg3.com.velverix.homeModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeDataBean;

import java.util.ArrayList;

public class HomeOpenServiceTableFragment extends AppBaseFragment {

    private View rootView;
    private HomeDataBean homeData;
    protected ArrayList<HomeAppDownBean> hotGameRank;

    IntentCallback[] fragments;


    private static final String TAG = HomeOpenServiceTableFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_hot_game_rank_layout, container, false);

        if (getArguments() != null && getArguments().containsKey("home_data_bean")) {
            homeData = (HomeDataBean) getArguments().getSerializable("home_data_bean");

            // An empty list leaves hotGameRank null, so the child then receives null under its
            // key.
            if (homeData != null && homeData.getData().getHot_game_rank().size() > 0) {

                hotGameRank = homeData.getData().getHot_game_rank();
            }
        }

        return rootView;
    }

    @Override
    protected void lazyLoad() {
        logInfo("lazyLoad");
        addDownloadFragment();

    }

    private void addDownloadFragment() {
        // A fresh one-slot array is made on every call, so onIntent reaches only the child placed
        // by the latest call.
        fragments = new IntentCallback[1];
        DownloadVtcFragment downloadVtcFragment = new DownloadVtcFragment();
        fragments[0] = downloadVtcFragment;
        Bundle args = new Bundle();
        args.putSerializable("home_list_hot_game_rank", hotGameRank);

        replaceChildFragment(downloadVtcFragment, R.id.app_game_download_vtc_1, args);
    }



    @Override
    public void onIntent(Context context, Intent intent) {
        // Every child that is set gets the intent, and null slots are skipped. Before the first
        // lazy load there are none.
        if (fragments == null) {
            return;
        }
        for (IntentCallback callback : fragments) {
            if (callback != null)
                callback.onIntent(context, intent);
        }
    }

    private void logInfo(String i) {
        Log.i(TAG, i);
    }

}

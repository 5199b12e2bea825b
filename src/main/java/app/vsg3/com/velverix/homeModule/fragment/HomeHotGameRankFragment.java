/*
 * Reads the home data from the "home_data_bean" argument and keeps its hot-game-rank list when
 * that list is non-empty. On lazyLoad it places a DownloadVtcFragment child in
 * R.id.home_hot_rank_vtz with that list. It then passes every download broadcast it receives to
 * that child through the fragments array.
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

public class HomeHotGameRankFragment extends AppBaseFragment {

    private static final String TAG = HomeHotGameRankFragment.class.getSimpleName();
    private View rootView;
    protected ArrayList<HomeAppDownBean> hotGameRank;
    private HomeDataBean homeData;
    /**
     * The children that receive broadcasts. It has one slot, filled in initViews.
     */
    IntentCallback[] fragments;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // The base call stores the container. Its returned view is not used, and this method
        // returns its own inflated layout.
        super.onCreateView( inflater, container, savedInstanceState );
        rootView = LayoutInflater.from( getActivity() ).inflate( R.layout.home_hot_game_rank_layout, container, false );
        if ( getArguments() != null && getArguments().containsKey( "home_data_bean" ) ) {
            homeData = ( HomeDataBean ) getArguments().getSerializable( "home_data_bean" );
            // An empty rank list leaves hotGameRank null. The child then gets a null value under
            // its key and builds no rows.
            if ( homeData != null && homeData.getData().getHot_game_rank().size() > 0 ) {
                this.hotGameRank = this.homeData.getData().getHot_game_rank();
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        setUserVisibleHint( true );
    }

    @Override
    protected void lazyLoad() {
        logInfo( "lazyLoad" );
        initViews();
    }

    private void initViews() {
        logInfo( "---HomeHotGameRankFragment...initViews" );

        // Each call makes a new child that replaces the previous one in the container, and the
        // single slot then points at the new child.
        fragments = new IntentCallback[ 1 ];

        DownloadVtcFragment vtcFragment = new DownloadVtcFragment();
        fragments[ 0 ] = vtcFragment;
        Bundle vtcBundle = new Bundle();
        // The list is passed as it is, and the child's own copy is what gets trimmed when rows are
        // deleted.
        vtcBundle.putSerializable( "home_list_hot_game_rank", this.hotGameRank );
        replaceChildFragment( vtcFragment, R.id.home_hot_rank_vtz, vtcBundle );
    }

    @Override
    public void onIntent( Context context, Intent intent ) {
        // Before lazyLoad fragments is still null, and there is no child to tell.
        if ( fragments == null ) {
            return;
        }
        for ( IntentCallback cb : fragments ) {
            if ( cb != null )
                cb.onIntent( context, intent );
        }
    }


    private void logInfo( String text ) {
        Log.i( TAG, text );
    }
}

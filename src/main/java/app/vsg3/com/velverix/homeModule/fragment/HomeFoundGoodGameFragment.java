/*
 * Shows the found-good-games list as a grid backed by GameDownloadAdapter. Tapping a cell sends an
 * analytics event through TCAgent and opens GameDetailActivity with the game id as the "resid"
 * extra. onCreateView inflates the grid and registers this fragment with the host activity's
 * DownloadManager, and onDestroyView unregisters it. onActivityCreated reads the games from the
 * arguments and attaches the adapter. Download broadcasts received in between are passed to the
 * adapter once it exists.
 */
package app.vsg3.com.velverix.homeModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.homeModule.adapter.GameDownloadAdapter;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.myView.GridViewForScrollView;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.com.hsgame.download.DownloadManager;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeFoundGoodGameFragment extends Fragment implements IntentCallback {

    private static final String TAG = HomeFoundGoodGameFragment.class.getSimpleName();
    protected ArrayList<HomeAppDownBean> games;
    private View rootView;
    private GameDownloadAdapter adapter;
    private GridViewForScrollView gridView;
    private DownloadManager downloadManager;
    private Map<String, BaseProgressBar> progressBars;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        progressBars = new HashMap<>();
        rootView = LayoutInflater.from( getActivity() ).inflate( R.layout.home_found_gome_game_layout, container, false );
        gridView = rootView.findViewById( R.id.gridview_hrz_foundgame );
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // The clicked bean comes from the grid's adapter, so it is one of the games handed
                // to GameDownloadAdapter.
                HomeAppDownBean item = ( HomeAppDownBean ) parent.getItemAtPosition( position );
                TCAgent.onEvent( getActivity(), getActivity().getString( R.string.data_collection_found_good_game ), getActivity().getString( R.string.data_collection_found_good_game_detail ) );
                // The id is turned into a string by concatenation, since the detail screen reads
                // "resid" as text.
                String resid = item.getId() + "";
                startActivity( new Intent( getActivity(), GameDetailActivity.class ).putExtra( "resid",
                        resid ) );
            }
        } );
        // The host activity must implement DownloadManager.ManagerProvider, otherwise this cast
        // throws.
        downloadManager = ( ( DownloadManager.ManagerProvider ) getActivity() ).getManager();
        downloadManager.addListener( this );
        return rootView;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // If the argument is missing, games keeps its previous value, which is null on first
        // creation, and the adapter is built from that.
        if ( getArguments() != null && getArguments().containsKey( "home_list_found_good_game" ) ) {
            this.games = ( ArrayList<HomeAppDownBean> ) getArguments().getSerializable( "home_list_found_good_game" );
        }
        setupAdapter();
    }

    private void setupAdapter() {
        // The adapter is created once; a view made again gets the same adapter.
        if ( adapter == null ) {
            adapter = new GameDownloadAdapter( getActivity(), games );
        }
        // setAdapter runs every time because onCreateView inflates a new grid each time.
        gridView.setAdapter( adapter );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        downloadManager.removeListener( this );
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cells each time the fragment resumes, so they show the adapter's current
        // data.
        if ( adapter != null ) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIntent( Context context, Intent intent ) {
        // The adapter is null until onActivityCreated, so broadcasts that arrive earlier are
        // dropped.
        if ( adapter != null ) {
            adapter.onBroadcast( context, intent );
        }
    }

    /**
     * Passes a broadcast to the adapter in the same way as onIntent.
     */
    public void onDownloadEvent( Context context, Intent intent ) {
        if ( adapter != null ) {
            adapter.onBroadcast( context, intent );
        }
    }

    private void logInfo( String text ) {
        Log.i( TAG, text );
    }
}

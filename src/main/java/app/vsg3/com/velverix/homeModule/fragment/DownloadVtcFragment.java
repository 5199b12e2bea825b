/*
 * Shows a vertical list of game rows, each with a download button, a progress bar, speed and
 * percent text. onCreateView gets the DownloadManager from the host activity, registers for its
 * broadcasts and reads the saved progress map. It then builds one row per game in the
 * hot-game-rank argument, and each row's holder is indexed by package id. Broadcasts arrive in
 * onIntent and update the row named by their "download_id". Button clicks go through
 * handleItemClick to start, pause, open, or in selection mode toggle a check. removeCheckedItems
 * then deletes the checked rows together with their saved info and downloaded files.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.com.hsgame.download.DownloadManager;
import app.com.hsgame.download.DownloadService;
import app.com.hsgame.download.FileService;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;
import app.vsg3.com.velverix.homeModule.beans.HomeOpenServiceTableBean;
import app.vsg3.com.velverix.homeModule.listeners.GameDetailClickListener;
import app.vsg3.com.velverix.homeModule.listeners.ImageTouchListener;
import app.vsg3.com.velverix.homeModule.listeners.IntentCallback;
import app.vsg3.com.velverix.homeModule.listeners.OnItemClickListener;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadVtcFragment extends Fragment implements IntentCallback {

    private static final String TAG = DownloadVtcFragment.class.getSimpleName();
    private static final String SPEED_UNIT = "KB/S";

    /**
     * A LinkedHashMap, so its keys iterate in insertion order, which is the row order.
     * removeCheckedItems relies on this to turn a row index into a package id.
     */
    private Map<String, ItemHolder> holdersByPackageId;
    /**
     * The same holders in display order. Index i here matches child i of itemContainer, itemViews
     * and hotGameRank.
     */
    private List<ItemHolder> itemHolders;

    /**
     * The download URL for each package id. Entries are never removed, so removeCheckedItems can
     * still find a row's file after the row itself is gone.
     */
    private Map<String, String> downloadUrls;

    protected ArrayList<HomeHotGiftBean> hotGifts;
    protected ArrayList<HomeAppDownBean> hotGameRank;
    protected ArrayList<HomeAppDownBean> foundGoodGames;
    protected ArrayList<HomeOpenServiceTableBean> openServices;
    /**
     * Saved progress per package id, read as a fraction in which 1 means finished
     * (updateDownloadState multiplies it by 100).
     */
    protected Map<String, Float> downloadProgress;
    protected View rootView;

    /**
     * Told when a row's button enters the CHECKED or UNCHECKED state. It may be null, and then
     * nothing is notified.
     */
    private SelectionListener selectionListener;
    private LinearLayout itemContainer;
    protected List<View> itemViews;

    protected DownloadManager downloadManager;

    protected OnItemClickListener itemBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logMessage("---DownloadVtcFragment...onCreateView");
        // The host activity must implement DownloadManager.ManagerProvider, otherwise this cast
        // throws. The listener added here is removed in onDestroyView.
        downloadManager = ( ( DownloadManager.ManagerProvider ) getActivity() ).getManager();
        downloadManager.addListener( this );
        // This must be set before createItemViews, because each new row's initial state is read
        // from this map.
        this.downloadProgress = FileService.getInstance().getDownloadProgressMap();
        holdersByPackageId = new LinkedHashMap<>();
        itemHolders = new ArrayList<>();
        downloadUrls = new HashMap<>();
        // This has to run before createItemViews, since the rows come only from hotGameRank, which
        // is filled here.
        readArguments();
        initDefaults();

        rootView = LayoutInflater.from( getActivity() ).inflate( R.layout.download_vertical_fragment_layout, container, false );
        itemContainer = this.rootView.findViewById( R.id.download_vertical_linearlayout1 );

        itemViews = createItemViews( itemContainer );
        // Rows are added in list order, so child index i of itemContainer is row i.
        addItemViews( itemViews );

        return this.rootView;
    }

    private void addItemViews( List<View> itemViews ) {
        for ( View itemView : itemViews ) {
            itemContainer.addView( itemView );
        }
    }

    private void initDefaults() {
    }

    /**
     * Only the first key found is read, checked in this order: found-good-game, hot gift, hot game
     * rank, open services. Since rows are built from hotGameRank alone, a bundle that also carries
     * "home_list_found_good_game" produces no rows.
     */
    private void readArguments() {
        if ( getArguments() != null ) {
            if ( getArguments().containsKey( "home_list_found_good_game" ) ) {
                this.foundGoodGames = ( ArrayList<HomeAppDownBean> ) getArguments().getSerializable( "home_list_found_good_game" );
            } else if ( getArguments().containsKey( "home_list_hot_gift" ) ) {
                this.hotGifts = ( ArrayList<HomeHotGiftBean> ) getArguments().getSerializable( "home_list_hot_gift" );
            } else if ( getArguments().containsKey( "home_list_hot_game_rank" ) ) {
                this.hotGameRank = ( ArrayList<HomeAppDownBean> ) getArguments().getSerializable( "home_list_hot_game_rank" );
            } else if ( getArguments().containsKey( "home_list_open_services_table" ) ) {
                this.openServices = ( ArrayList<HomeOpenServiceTableBean> ) getArguments().getSerializable( "home_list_open_services_table" );
            }
            if ( this.foundGoodGames != null ) {
            } else if ( this.hotGifts != null ) {
            } else if ( this.hotGameRank != null ) {
            } else if ( this.openServices != null ) {
            }
        }
    }

    /**
     * Each non-null bean gets an inflated row, a holder, a URL entry and a click listener that
     * opens the game detail. Null entries get no row.
     */
    protected List<View> createItemViews( ViewGroup parent ) {
        List<View> result = new ArrayList<>();
        if ( hotGameRank != null ) {
            // The rows get their own copy: removeCheckedItems shrinks it, and the list the parent
            // shares with its other pages stays whole.
            hotGameRank = new ArrayList<>( hotGameRank );
            for ( HomeAppDownBean data : hotGameRank ) {
                if ( data != null ) {
                    View childView = LayoutInflater.from( getActivity() ).inflate( R.layout.download_vertical_fragment_item, parent, false );
                    ItemHolder holder = createItemHolder( childView, data );
                    // A repeated package id replaces the earlier holder in this map, while both
                    // holders stay in itemHolders.
                    holdersByPackageId.put( data.getPackage_id(), holder );
                    downloadUrls.put( data.getPackage_id(), data.getDownload_url() );
                    itemHolders.add( holder );
                    childView.setOnClickListener( new GameDetailClickListener( getActivity(), data ) );
                    result.add( childView );
                }
            }
        }
        return result;
    }

    public void setSelectionMode( boolean isSelectionMode ) {
        // Entering selection mode first pauses every game, then marks its button UNCHECKED.
        // Because of that order, a late ACTION_PAUSE or ACTION_DOWNLOADING broadcast finds the
        // button UNCHECKED and leaves it alone, since onIntent skips both states. Leaving
        // selection mode rebuilds each button from the saved progress map and restores the
        // detail-page click. Downloads are not resumed.
        if ( isSelectionMode ) {
            for ( HomeAppDownBean hotGame : hotGameRank ) {
                pauseDownload( hotGame.getPackage_id() );
                getItemHolder( hotGame.getPackage_id() ).downloadButton.setStatus( BaseProgressBar.ProgressStatus.UNCHECKED );
            }

            if ( itemViews != null ) {
                for ( int i = 0; i < itemViews.size(); i++ ) {
                    // The listener keeps the row's id, which stays right when rows above it go.
                    final String packageId = hotGameRank.get( i ).getPackage_id();
                    itemViews.get( i ).setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            BaseProgressBar downloadButton = getItemHolder( packageId ).downloadButton;
                            BaseProgressBar.ProgressStatus status = downloadButton.getStatus();
                            if ( status == BaseProgressBar.ProgressStatus.UNCHECKED ) {
                                downloadButton.setStatus( BaseProgressBar.ProgressStatus.CHECKED );
                            } else if ( status == BaseProgressBar.ProgressStatus.CHECKED ) {
                                downloadButton.setStatus( BaseProgressBar.ProgressStatus.UNCHECKED );
                            }
                        }
                    } );
                }
            }
        } else {
            for ( HomeAppDownBean hotGame : hotGameRank ) {
                updateDownloadState( getItemHolder( hotGame.getPackage_id() ), hotGame );
            }
            if ( itemViews != null ) {
                for ( int i = 0; i < itemViews.size(); i++ ) {
                    itemViews.get( i ).setOnClickListener( new GameDetailClickListener( getActivity(), hotGameRank.get( i ) ) );
                }
            }
        }
    }

    public void selectAll() {
        // Every row is set, with no check of whether selection mode is on.
        for ( ItemHolder holder : itemHolders ) {
            holder.downloadButton.setStatus( BaseProgressBar.ProgressStatus.CHECKED );
        }
    }

    public void deselectAll() {
        for ( ItemHolder holder : itemHolders ) {
            holder.downloadButton.setStatus( BaseProgressBar.ProgressStatus.UNCHECKED );
        }
    }

    public int getCheckedCount() {
        // Counts the rows whose button is currently CHECKED. Example: three rows with the first
        // and third checked give 2.
        int checkedCount = 0;
        for ( ItemHolder holder : itemHolders ) {
            checkedCount = holder.downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED ) ?
                    ( checkedCount + 1 ) : checkedCount;
        }
        return checkedCount;
    }

    /**
     * Walks from the end so that removing row i does not shift rows still to be visited.
     * holdersByPackageId, hotGameRank and itemViews lose each removed row too, so position i keeps
     * naming row i there and setSelectionMode meets no removed game.
     * Example: with rows 0 and 2 checked, row 2 goes first, then row 0. Walking forward, removing
     * 0 would move row 2 to index 1. The returned ids are in reverse display order.
     */
    public List<String> removeCheckedItems() {
        List<String> itemsToDelete = new ArrayList<>();
        for ( int i = itemHolders.size() - 1; i >= 0; i-- ) {
            if ( itemHolders.get( i ).downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED ) ) {
                // Index i is turned into an id through the key order of holdersByPackageId. This
                // key order matches itemHolders because both are filled together in
                // createItemViews and lose the same entry below.
                String currentDeletePackage = holdersByPackageId.keySet().toArray( new String[ holdersByPackageId.size() ] )[ i ];
                FileService.getInstance().deleteDownloadInfo( currentDeletePackage );
                itemsToDelete.add( currentDeletePackage );
                // The view, its holder, its map entry, its bean and its list entry are all removed
                // at the same index, so the lists stay aligned for later indices, which are
                // smaller.
                itemContainer.removeViewAt( i );
                itemHolders.remove( i );
                holdersByPackageId.remove( currentDeletePackage );
                hotGameRank.remove( i );
                itemViews.remove( i );

                // downloadUrls is not pruned, so the URL is still available here after the holder
                // is gone.
                String downLoadUrl = downloadUrls.get( currentDeletePackage );
                if ( downLoadUrl != null ) {
                    String apkName = AppUtils.toApkName( downLoadUrl );
                    // With no APK name derived from the URL there is no file to look for. The
                    // saved download info was already deleted above.
                    if ( apkName != null && !"".equals( apkName ) ) {
                        File deleteFile = AppUtils.getDownloadFile( apkName, currentDeletePackage );
                        // Only an existing regular file is deleted. The result of delete is not
                        // checked.
                        if ( deleteFile.exists() && deleteFile.isFile() ) {
                            deleteFile.delete();
                        }
                    }
                }
            }
        }
        return itemsToDelete;
    }

    public int getItemCount() {
        return itemHolders.size();
    }

    public boolean hasCheckedItems() {
        // Returns false before onCreateView has created itemHolders.
        if ( itemHolders != null ) {
            for ( ItemHolder holder : itemHolders ) {
                if ( holder.downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED ) ) return true;
            }
        }
        return false;
    }

    public void setSelectionListener( SelectionListener selectionListener ) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    private ItemHolder createItemHolder( View view, final HomeAppDownBean bean ) {
        // Binds one row's views to a bean and wires the button. updateDownloadState runs last
        // because it touches the progress, percent, speed and both describe views, which are only
        // found just before it.
        final ItemHolder holder = new ItemHolder();
        holder.cover = view.findViewById( R.id.download_vtc_networkimageview );

        // Remote pictures use the shared fallback drawable. Local ones pass the bean's own default
        // icon instead.
        if ( !bean.isLocalPic() ) {
            loadCoverImage( holder.cover, bean, R.drawable.vifi_60 );
        } else {
            loadCoverImage( holder.cover, bean, bean.getLocal_defualt_icon() );
        }

        holder.downloadButton = view.findViewById( R.id.download_btn );
        holder.downloadButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                handleItemClick( holder, bean );
            }
        } );
        // Only the CHECKED and UNCHECKED states are passed on, so download progress changes do not
        // disturb a selection count shown by the listener.
        holder.downloadButton.setOnStatusChangedListener( new BaseProgressBar.OnStatusChangedListener() {
            @Override
            public void onStatusChanged( BaseProgressBar bar ) {
                if ( ( bar.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED )
                        || bar.getStatus().equals( BaseProgressBar.ProgressStatus.UNCHECKED ) ) &&
                        selectionListener != null ) {
                    selectionListener.onSelectionChanged();
                }
            }
        } );
        holder.verticalProgressBar = view.findViewById( R.id.download_vertical_progressbar );
        holder.nameView = view.findViewById( R.id.download_vertical_name );
        holder.nameView.setText( bean.getGame_name() );

        holder.downloadNameView = view.findViewById( R.id.download_vertical_download_name );
        holder.downloadNameView.setText( bean.getGame_name() );

        holder.ratingBar = ( android.widget.RatingBar ) view.findViewById( R.id.download_vertical_ratingbar );
        // The stars value is parsed as an integer, so a non-numeric string throws
        // NumberFormatException here.
        holder.ratingBar.setRating( Integer.parseInt( bean.getStars() ) );

        holder.speedView = view.findViewById( R.id.download_vertical_speed );
        holder.percentView = view.findViewById( R.id.download_vertical_percent );
        holder.briefView = view.findViewById( R.id.download_vertical_brief );
        holder.briefView.setText( bean.getDescription() );
        holder.normalView = view.findViewById( R.id.download_vertical_describe_normal_view );
        holder.downloadingView = view.findViewById( R.id.download_vertical_describe_download_view );
        updateDownloadState( holder, bean );

        return holder;
    }

    /**
     * Sets the cover to stretch to fit, attaches an ImageTouchListener and makes a tap open the
     * game detail, the same as tapping the row.
     */
    private void loadCoverImage( ImageView cover, HomeAppDownBean bean, int errorResId ) {
        cover.setScaleType( ImageView.ScaleType.FIT_XY );
        cover.setOnTouchListener( new ImageTouchListener() );
        cover.setOnClickListener( new GameDetailClickListener( this.getActivity(), bean ) );

    }

    @Override
    public void onIntent( Context context, Intent intent ) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if ( bundle != null ) {
            String key = bundle.getString( "download_id" );
            logMessage( "id:" + key );
            logMessage( "action:" + intent.getAction() );
            final ItemHolder holder = getItemHolder( key );
            if ( holder == null ) return;
            BaseProgressBar progressBar = holder.verticalProgressBar;
            final BaseProgressBar downloadButton = holder.downloadButton;
            TextView percentView = holder.percentView;
            TextView speedView = holder.speedView;

            //开始下载
            if ( DownloadService.DownloadAction.ACTION_DOWNLOADING.toString().equals( action ) ) {
                // Progress ticks are dropped while a pause is pending or while the row is in
                // selection mode. This keeps a tick that arrives after a pause request from
                // flipping the button back to DOWNLOADING.
                if ( downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.WAITING_TO_PAUSE ) ||
                        downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.UNCHECKED ) ||
                        downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED ) ) {
                    return;
                }

                holder.downloadingView.setVisibility( View.VISIBLE );
                holder.normalView.setVisibility( View.GONE );

                // "size" is the amount received so far, and the bar's max comes from an earlier
                // ACTION_FILE_SIZE broadcast. The product is done in long, so current * 100 cannot
                // overflow int. Example: current 512 with max 2048 gives 51200 / 2048 = 25%.
                long current = bundle.getInt( "size" );
                int speed = bundle.getInt( "speed" );
                speedView.setText( speed + SPEED_UNIT );
                logMessage( "size:" + current );
                logMessage( "max:" + progressBar.getMax() );
                long wholePercent = current * 100 / progressBar.getMax();
                percentView.setText( wholePercent + "%" );
                progressBar.setProgress( ( int ) current );
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.DOWNLOADING );
            }

            //下载失败
            if ( DownloadService.DownloadAction.ACTION_FAILED.toString().equals( action ) ) {
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.FAILED );
                speedView.setText( "0" + SPEED_UNIT );
            }

            //文件大小
            if ( DownloadService.DownloadAction.ACTION_FILE_SIZE.toString().equals( action ) ) {
                // The same "size" key carries the total length here, and it becomes the bar's max
                // for later ticks.
                int max = bundle.getInt( "size" );
                progressBar.setMax( max );
            }

            //pause
            if ( DownloadService.DownloadAction.ACTION_PAUSE.toString().equals( action ) ) {
                speedView.setText( "0" + SPEED_UNIT );
                // A pause does not override a check state shown while in selection mode.
                if ( !downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.UNCHECKED ) &&
                        !downloadButton.getStatus().equals( BaseProgressBar.ProgressStatus.CHECKED ) ) {
                    downloadButton.setStatus( BaseProgressBar.ProgressStatus.PAUSE );
                }
            }

            //请求移动网络下载
            if ( DownloadService.DownloadAction.ACTION_REQUEST_GPRS.toString().equals( action ) ) {
                // A request to download over mobile data is passed to the manager's initialize
                // with the host activity.
                downloadManager.initialize( getActivity() );
            }

            //完成
            if ( DownloadService.DownloadAction.ACTION_DONE.toString().equals( action ) ) {
                speedView.setText( "0" + SPEED_UNIT );
                // The row switches back to its normal description view, and the button shows DONE.
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.DONE );
                holder.downloadingView.setVisibility( View.GONE );
                holder.normalView.setVisibility( View.VISIBLE );
            }

            //初始状态
            if ( DownloadService.DownloadAction.ACTION_READY.toString().equals( action ) ) {
                percentView.setText( "0%" );
                speedView.setText( "0" + SPEED_UNIT );
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.READY );
                holder.downloadingView.setVisibility( View.GONE );
                holder.normalView.setVisibility( View.VISIBLE );
            }
        }

    }

    /**
     * The button's current state decides what a click does. READY, PAUSE, WAITING_TO_DOWNLOD and
     * FAILED start the download. DOWNLOADING and WAITING_TO_PAUSE pause it. DONE opens or installs
     * the app. UNCHECKED and CHECKED toggle the selection.
     */
    private void handleItemClick( final ItemHolder holder, HomeAppDownBean bean ) {
        String downLoadId = bean.getPackage_id();
        String downLoadUrl = bean.getDownload_url();
        logMessage( "click:" + downLoadUrl );
        BaseProgressBar downloadButton = holder.downloadButton;
        switch ( downloadButton.getStatus() ) {
            case READY:
                startDownload( holder, bean );
                break;
            case DOWNLOADING:
            case WAITING_TO_PAUSE:
                pauseDownload( downLoadId );
                break;

            case PAUSE:
            case WAITING_TO_DOWNLOD:
                startDownload( holder, bean );
                break;
            case FAILED:
                startDownload( holder, bean );
                break;
            case DONE:
                AppUtils.openOrInstallApk( getActivity(), downLoadId, downLoadUrl, bean.getPackage_name() );
                break;
            case UNCHECKED:
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.CHECKED );
                break;
            case CHECKED:
                downloadButton.setStatus( BaseProgressBar.ProgressStatus.UNCHECKED );
            default:
                break;
        }
    }

    private void startDownload( ItemHolder holder, HomeAppDownBean bean ) {
        // The button is found again through the package id, which is the holder's own button
        // unless two rows share that id.
        BaseProgressBar vpb = getItemHolder( bean.getPackage_id() ).downloadButton;
        boolean addTaskSuccess = this.downloadManager.downloadApp( bean );
        // The button and the views change only when the manager accepts the task.
        // WAITING_TO_DOWNLOD holds until the first ACTION_DOWNLOADING broadcast sets DOWNLOADING.
        if ( addTaskSuccess ) {
            vpb.setStatus( BaseProgressBar.ProgressStatus.WAITING_TO_DOWNLOD );
            holder.downloadingView.setVisibility( View.VISIBLE );
            holder.normalView.setVisibility( View.GONE );
        }
    }

    private void pauseDownload( String downLoadId ) {
        BaseProgressBar vpb = getItemHolder( downLoadId ).downloadButton;
        // WAITING_TO_PAUSE is set at once, and PAUSE comes later from the ACTION_PAUSE broadcast.
        // With no service nothing is cancelled, and the button keeps WAITING_TO_PAUSE.
        vpb.setStatus( BaseProgressBar.ProgressStatus.WAITING_TO_PAUSE );
        DownloadService service = this.downloadManager.getService();
        if ( service != null ) {
            service.cancelTask( downLoadId );
        }
    }

    private ItemHolder getItemHolder( String key ) {
        // Returns null for a package id that has no row in this list.
        return holdersByPackageId.get( key );
    }

    private void updateDownloadState( ItemHolder holder, HomeAppDownBean bean ) {
        // Missing progress counts as 0, which leaves the row as it is. Example: 0.37 shows "37%"
        // with the bar at 37 of 100 and the button at PAUSE. Exactly 1 first runs that branch and
        // then the second one sets DONE and the normal view. The cast truncates, so 0.999 shows
        // 99%.
        float percent = 0;
        if ( downloadProgress.containsKey( bean.getPackage_id() ) ) {
            percent = downloadProgress.get( bean.getPackage_id() );
        }

        if ( percent > 0 ) {
            holder.downloadingView.setVisibility( View.VISIBLE );
            holder.normalView.setVisibility( View.GONE );

            holder.downloadButton.setStatus( BaseProgressBar.ProgressStatus.PAUSE );
            holder.percentView.setText( ( int ) ( percent * 100 ) + "%" );
            holder.speedView.setText( "0" + SPEED_UNIT );
            holder.verticalProgressBar.setMax( 100 );
            holder.verticalProgressBar.setProgress( ( int ) ( percent * 100 ) );
        }

        if ( percent == 1 ) {
            holder.downloadButton.setStatus( BaseProgressBar.ProgressStatus.DONE );

            holder.downloadingView.setVisibility( View.GONE );
            holder.normalView.setVisibility( View.VISIBLE );
        }
    }

    private String getSampleApkUrl() {
        return "http://cdn.example/sample.apk";
    }

    private void logMessage( String text ) {
        Log.i( TAG, text );
    }

    @Override
    public void onDestroyView() {
        // This undoes the addListener from onCreateView, so broadcasts stop reaching this
        // fragment's views once they are destroyed.
        this.downloadManager.removeListener( this );
        super.onDestroyView();
    }

    /**
     * The views of one row. normalView and downloadingView are switched together so that only one
     * of them is visible at a time.
     */
    private class ItemHolder {
        ImageView cover;
        BaseProgressBar downloadButton;
        BaseProgressBar verticalProgressBar;
        TextView nameView;
        TextView downloadNameView;
        RatingBar ratingBar;
        TextView speedView;
        TextView percentView;
        TextView briefView;
        View normalView;
        View downloadingView;
    }
}

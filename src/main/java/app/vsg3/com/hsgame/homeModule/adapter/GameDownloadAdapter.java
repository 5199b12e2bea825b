/*
 * Binds a grid of downloadable games, showing icon, name, rating, size and a combined progress and
 * download button per cell, and updates each button from download broadcasts. getView reuses cells
 * through ViewHolder and binds only when the parent GridViewForScrollView is not measuring.
 * Binding records the holder under the download URL, tags the button with that URL and sets it to
 * done or ready depending on whether the package is installed. A click reports an analytics event
 * through TCAgent, then starts or cancels the download by the button's status. onBroadcast, called
 * from outside, finds the holder by the intent's URL and sets its progress and status.
 */
package app.vsg3.com.hsgame.homeModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.com.hsgame.download.DownloadManager;
import app.com.hsgame.download.FileService;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.listeners.GameDetailClickListener;
import app.vsg3.com.velverix.homeModule.myView.GridViewForScrollView;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameDownloadAdapter extends BaseAdapter {
    private static  final  String TAG = GameDownloadAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<HomeAppDownBean> items;
    /**
     * Holder last bound for each download URL, used by onBroadcast to reach the matching cell;
     * entries are added or replaced, never removed.
     */
    private Map<String,ViewHolder> holdersByUrl;
    protected DownloadManager downloadManager;
    /**
     * Shared network download manager that clicks go through.
     */
    private app.vsg3.com.hsgame.network.DownloadManager downloader;
    private Map<String, ViewHolder> recentHolders;
    protected Map<String,Float> speeds;
    public GameDownloadAdapter(Context context, ArrayList<HomeAppDownBean> items){
        this.context = context;
        this.items = items;
        this.holdersByUrl = new  HashMap<>();
        this.speeds = FileService.getInstance().getDownloadProgressMap();
        // The context must implement DownloadManager.ManagerProvider, or this cast throws
        // ClassCastException when the adapter is built.
        downloadManager = ((DownloadManager.ManagerProvider)this.context).getManager();
        recentHolders = new LinkedHashMap<String, ViewHolder>();
        downloader = app.vsg3.com.hsgame.network.DownloadManager.getInstance(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder ;
        log("发现好游戏getview");
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.download_horizontal_fragment_item,viewGroup,false);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.app_download_hrz_icon);
            holder.progressBar = view.findViewById(R.id.found_good_game_app_download);
            holder.nameView = view.findViewById(R.id.app_download_hrz_name);
            holder.ratingBar = view.findViewById(R.id.download_hrz_ratingbar);
            holder.sizeView = view.findViewById(R.id.app_download_hrz_size);

            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        // During the grid's measuring pass the cell is returned without binding, so no image is
        // loaded and no holder is registered.
        if (!(viewGroup instanceof  GridViewForScrollView && ((GridViewForScrollView)viewGroup).measuring)) {

            final HomeAppDownBean hotBean = (HomeAppDownBean) getItem(i);
            bindHolder(holder,hotBean);
        }
        return view;
    }

    /**
     * Sets every value and listener on each call so a recycled cell acts on its current bean;
     * clicks on the icon go to a GameDetailClickListener built from the context and bean.
     */
    private void bindHolder(final ViewHolder holder,final HomeAppDownBean bean) {
        ImageLoader.display(context,holder.icon,bean.getPic());
        holder.icon.setOnClickListener(new GameDetailClickListener(context,bean));

        holder. progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick(holder, bean);
            }
        });
        holder.progressBar.setTag(bean.getDownload_url());
        holdersByUrl.put(bean.getDownload_url(),holder);
        holder.nameView.setText(bean.getGame_name());
        // Star text is halved for the bar, e.g. "9" gives 4.5; non-numeric text makes parseFloat
        // throw.
        holder.ratingBar.setRating(Float.parseFloat(bean.getStars())/2);
        holder.sizeView.setText(bean.getAz_size());
        bindProgress(holder.progressBar, bean);
    }
    private void bindProgress(BaseProgressBar progressBar, final HomeAppDownBean bean) {
        // onBroadcast compares this tag with the intent's URL before touching the cell.
        progressBar.setTag(bean.getDownload_url());
        progressBar.setMax(100);
        if (AppUtils.isPackageInstalled(context,bean.getPackage_name())){
            progressBar.setStatus(BaseProgressBar.ProgressStatus.DONE);
        }else{
            progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }
    /**
     * Every click is reported to analytics first, whatever the status. After that, done and ready
     * both request a download of the bean's URL, and cancel stops it.
     */
    private void onDownloadClick(ViewHolder holder,HomeAppDownBean bean){
        TCAgent.onEvent(context,context.getString(R.string.data_collection_found_good_game),
                context.getString(R.string.data_collection_found_good_game_download));
        BaseProgressBar progressBar = holder.progressBar;
        switch (progressBar.getStatus()){
            case  DONE:
                downloader.download(bean.getDownload_url(),bean.getGame_name(),bean.getDescription(),bean.getPackage_name());
                break;
            case  READY:
                downloader.download(bean.getDownload_url(),bean.getGame_name(),bean.getDescription(),bean.getPackage_name());
                break;
            case CANCEL:
                downloader.cancel(bean.getDownload_url());
                break;
        }
    }

    public void onBroadcast(Context context, Intent intent) {
        log("发现好游戏广播接收");

        String intentAction = intent.getAction();
        String url = intent.getStringExtra("url");
        if (url != null) {
            ViewHolder holder = findHolder(url);
            if (holder != null) {
                BaseProgressBar progressBar = holder.progressBar;
                String tagUrl = (String) progressBar.getTag();
                // Drops the update when the holder has since been rebound to a different URL.
                if (tagUrl != null && tagUrl.equals(url)) {
                    // Action names are matched as literal strings; the cancel action only differs
                    // by its ".cancel" suffix.
                    if (intentAction.equals("app.vsg3.com.velveRix.downloading")) {
                        int finishLen = intent.getIntExtra("count", -1);
                        int totalLen = intent.getIntExtra("length", -1);
                        log("进度count"+finishLen);
                        log("进度length"+totalLen);
                        // Percent done, or 0 when the length is unknown; e.g. 300 of 1200 bytes
                        // gives 25.
                        progressBar.setProgress(totalLen!=-1?(int) (finishLen * 100.0f / totalLen):0);
                        progressBar.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
                        // When received bytes equal a known total, the button returns to ready.
                        if (finishLen == totalLen && totalLen != -1){
                            progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
                        }
                    } else if (intentAction.equals("app.vsg3.com.velveRix.downloading.cancel")) {
                        log("发现好游戏，下载取消");
                        progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
                    }
                }
            }
        }
    }
    private ViewHolder findHolder(String url) {
        return holdersByUrl.get(url) ;
    }
    private class ViewHolder{
        ImageView icon;
        BaseProgressBar progressBar;
        TextView nameView;
        RatingBar ratingBar;
        TextView sizeView;
    }
    private void log(String v){
        Log.i(TAG,v);
    }
}

/*
 * Binds a list of downloadable games to rows, each showing an icon, name, rating, description and
 * a download button whose status decides what a click does, and updates those rows from download
 * broadcasts. getView reuses rows through ViewHolder and skips binding while the parent
 * ListViewForScrollView is measuring. Otherwise it registers the holder in holdersByUrl under the
 * game's download URL and resets the row to its idle look. A click starts or cancels a download
 * through the shared DownloadManager. onBroadcast, called from outside with the manager's intents,
 * finds the holder by the intent's "url" extra and switches the row between progress and normal
 * views.
 */
package app.vsg3.com.hsgame.homeModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;

import app.vsg3.com.hsgame.network.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadAdapter extends BaseAdapter {
    private static  final  String TAG = DownloadAdapter.class.getSimpleName();
    private static  final String SEPARATOR ="/S";
    private Context context;
    private ArrayList<HomeAppDownBean> items;
    /**
     * Holder last bound for each download URL, so a broadcast carrying a URL can reach the row
     * showing it. Entries are only added or replaced here, never removed, and a later item with
     * the same URL takes over the key.
     */
    private Map<String, ViewHolder> holdersByUrl;
    private DownloadManager downloader;
    private HashMap<String,SpeedRecord> speedRecords;
    private static float minSpeed = 0.01f;

    public DownloadAdapter(Context context, ArrayList<HomeAppDownBean> items){
        this.context = context;
        this.items = items;
        this.holdersByUrl = new HashMap<>();
        // Shared manager instance for this context; clicks send their download and cancel requests
        // to it.
        downloader = DownloadManager.getInstance(context);
        speedRecords = new HashMap<>();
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HomeAppDownBean appDownBean = (HomeAppDownBean) getItem(position);
        ViewHolder holder ;
        // Child views are looked up only when a row is first inflated; recycled rows carry their
        // holder in the view tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.download_vertical_fragment_item, viewGroup, false);
            holder = new ViewHolder();
            holder.icon =convertView.findViewById(R.id.download_vtc_networkimageview);
            holder.downloadButton = convertView.findViewById(R.id.download_btn_hot);
            holder.progressBar = convertView.findViewById(R.id.download_vertical_progressbar);
            holder.nameView = convertView.findViewById(R.id.download_vertical_name);
            holder.downloadNameView = convertView.findViewById(R.id.download_vertical_download_name);
            holder.ratingBar = convertView.findViewById(R.id.download_vertical_ratingbar);
            holder.speedView = convertView.findViewById(R.id.download_vertical_speed);
            holder.percentView = convertView.findViewById(R.id.download_vertical_percent);
            holder.briefView = convertView.findViewById(R.id.download_vertical_brief);
            holder.normalView = convertView.findViewById(R.id.download_vertical_describe_normal_view);
            holder.downloadView = convertView.findViewById(R.id.download_vertical_describe_download_view);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // While the list is measuring its height, the row is returned without data, which skips
        // image loading and the holder registration below.
        if (!(viewGroup instanceof ListViewForScrollView && (((ListViewForScrollView)viewGroup).measuring))) {

            ImageLoader.display(context, holder.icon, appDownBean.getPic());
            holder.nameView.setText(appDownBean.getGame_name());
            holder.downloadNameView.setText(appDownBean.getGame_name());
            // Stars arrive as text and are halved for the bar, e.g. "7" gives 3.5; text that is
            // not a number makes parseFloat throw.
            holder.ratingBar.setRating(Float.parseFloat(appDownBean.getStars()) / 2);
            holder.briefView.setText(appDownBean.getDescription());
            // getItem returns the same object as appDownBean, so the holder is registered under
            // this row's URL.
            bindHolder(holder,(HomeAppDownBean)getItem(position));
            bindInitialState(holder, appDownBean);
        }
        return convertView;
    }

    /**
     * Maps the bean's URL to this holder and replaces the button's click listener, so a recycled
     * row acts on the bean it now shows and not on an earlier one.
     */
    private void bindHolder(final ViewHolder holder,final HomeAppDownBean bean) {
        holdersByUrl.put(bean.getDownload_url(),holder);
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick(holder, bean);
            }
        });

    }
    /**
     * Runs on every bind and resets the row to its idle look: the progress area is hidden and the
     * description shown. The button shows done if the package is installed, and ready otherwise. A
     * download in progress appears again only when its next broadcast arrives.
     */
    private void bindInitialState(ViewHolder holder,HomeAppDownBean bean) {

        log("tag初始化"+bean.getDownload_url());
        // onBroadcast compares this tag with the intent's URL to detect a row that has been
        // recycled for another item.
        holder.downloadButton.setTag(bean.getDownload_url());
        holder.downloadView.setVisibility(View.GONE);
        holder.normalView.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(100);

        if (AppUtils.isPackageInstalled(context,bean.getPackage_name())){
            holder.downloadButton.setStatus(BaseProgressBar.ProgressStatus.DONE);
            holder.downloadButton.setText(R.string.download_done);
        }else{
            holder.downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
        }

    }
    /**
     * Applies one download broadcast to the row bound to its "url" extra. An intent without that
     * extra, with a URL that has no holder, or whose holder is now tagged with another URL changes
     * nothing apart from logging.
     */
    public void onBroadcast(Context context, Intent intent) {
        log("热游榜"+" 接收广播");
        String intentAction = intent.getAction();
        String url = intent.getStringExtra("url");
        if (url != null) {
            ViewHolder holder = findHolder(url);
            if (holder != null) {
                BaseProgressBar progressBar = holder.progressBar;
                BaseProgressBar downloadButton = holder.downloadButton;
                TextView percentView = holder.percentView;
                TextView speedView = holder.speedView;
                String tagUrl = (String) downloadButton.getTag();

                if (tagUrl != null){
                    // The registered holder has since been rebound to another item, so this update
                    // is dropped.
                    if (!tagUrl.equals(url)){
                        log("热游榜"+" tagUrl"+ tagUrl);
                        log("热游榜"+" url" +url );
                    }else{
                        if (intentAction.equals(DownloadManager.ACTION_DOWNLOADING)) {

                            // A missing extra defaults to -1, which stands for an unknown length
                            // below.
                            int finishLen = intent.getIntExtra("count", -1);
                            int totalLen = intent.getIntExtra("length", -1);
                            log("进度count"+finishLen);
                            log("进度length"+totalLen);
                            holder.downloadView.setVisibility(View.VISIBLE);
                            holder.normalView.setVisibility(View.GONE);
                            log("下载接收=======1");
                            // Percent done, or 0 when the length is unknown; e.g. 512000 of
                            // 2048000 bytes gives 25.
                            int progress = totalLen!=-1?(int) (finishLen * 100.0f / totalLen):0;
                            // Shows bytes received over total size, both formatted as file sizes.
                            speedView.setText(Formatter.formatFileSize(this.context,finishLen)+"/"+Formatter.formatFileSize(this.context,totalLen));
                            log("下载接收=======2");
                            percentView.setText(progress+"%");
                            progressBar.setProgress(progress);
                            // While data arrives the button is in cancel state, so a click cancels
                            // this download.
                            downloadButton.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
                            downloadButton.setText(R.string.delete_cancel);
                            // Once every byte has arrived, the row returns to the normal view, and
                            // the button goes back to ready with the install label; a click in
                            // ready state calls download again.
                            if (finishLen == totalLen && totalLen != -1){
                                downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                                holder.downloadView.setVisibility(View.GONE);
                                holder.normalView.setVisibility(View.VISIBLE);
                                downloadButton.setText(R.string.download_install);
                            }
                        } else if (intentAction.equals(DownloadManager.ACTION_CANCEL)) {
                            // A cancelled download returns the row to its idle look with the
                            // install label.
                            downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                            holder.downloadView.setVisibility(View.GONE);
                            holder.normalView.setVisibility(View.VISIBLE);
                            downloadButton.setText(R.string.download_install);
                        }
                    }
                }

            }
        }
    }
    private synchronized float calcSpeed(int current,String url){
        log("下载速度计算:"+url);
        float speed;
        SpeedRecord record = new SpeedRecord();
        long now = System.currentTimeMillis();
        long oldTimeMillis =speedRecords.get(url)==null?0:speedRecords.get(url).timeMillis;
        int oldBytes  = speedRecords.get(url)==null?0:speedRecords.get(url).bytes ;
        speed = Math.abs((float)((current-oldBytes)*1000)/(now-oldTimeMillis));
        log("speed ==================="+speed);
        if (speed > minSpeed){
            record.timeMillis = now;
            record.bytes = current;
            speedRecords.put(url,record);
        }else{
            record.timeMillis = now;
            record.bytes =  current;
            speedRecords.put(url,record );
            speed = 0;
        }
        return speed;
    }
    /**
     * Chooses the action from the button's status: done and ready both request a download of the
     * URL with the game's name, description and package, and cancel asks the manager to stop that
     * URL. Nothing happens when the package id or the URL is null, or for any other status.
     */
    private void onDownloadClick(ViewHolder holder,HomeAppDownBean bean){
        String id = bean.getPackage_id();
        String url = bean.getDownload_url();
        log("下载地址："+url);
        BaseProgressBar progressBar = holder.downloadButton;
        if (id != null && url != null){
        switch (progressBar.getStatus()){
            case  DONE:
                downloader.download(url,bean.getGame_name(),bean.getDescription(),bean.getPackage_name());
                break;
            case  READY:
                downloader.download(url,bean.getGame_name(),bean.getDescription(),bean.getPackage_name());
                break;
            case CANCEL:
                downloader.cancel(url);
                break;
        }
        }
    }


    /**
     * Child views of one row. downloadButton carries the status and the URL tag, while progressBar
     * only displays the percentage.
     */
    private  class ViewHolder{
        ImageView icon;
        BaseProgressBar downloadButton;
        BaseProgressBar progressBar;
        TextView nameView;
        TextView downloadNameView;
        RatingBar ratingBar;
        TextView speedView;
        TextView percentView;
        TextView briefView;
        View normalView;
        View downloadView;
    }
    public class SpeedRecord{
        public long timeMillis = 0L;
        public int bytes = 0;
    }
    private ViewHolder findHolder(String url) {
        return holdersByUrl.get(url);
    }
    private void log(String v){
        Log.d(TAG, v);
    }
}

/*
 * Shows a list of downloadable games and keeps each row's download controls in step with download
 * broadcasts. getView fills the fixed text, icon and rating, then bindHolder records the row's
 * holder under its download URL, wires the button, and resetHolder sets the starting button state.
 * The host must pass download intents to onReceive, which finds the holder by URL and updates its
 * progress, text and button status. A button click goes to handleClick, which reads the button's
 * current status and starts or cancels a download on the shared DownloadManager.
 */
package app.vsg3.com.velverix.adapter;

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

import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.hsgame.network.DownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏下载列表适配器
 */
public class DownloadListAdapter extends BaseAdapter {
    private Context context;
    private List<HomeAppDownBean> items;
    private static final String TAG = DownloadListAdapter.class.getSimpleName();
    private DownloadManager downloadManager;
    /**
     * Download URL to the holder last bound for it. A recycled holder gets a new key on rebind,
     * but its old key is not removed, so onReceive rechecks the button tag before trusting a
     * lookup.
     */
    private Map<String,DownloadViewHolder> holdersByUrl;
    /**
     * Package id to download URL, written on every bind; a repeated package id keeps the latest
     * URL.
     */
    private Map<String, String> urlByPackageId;
    private static final String pathSuffix = "/S";
    private Map<String,DownloadViewHolder> holdersByKey;
    /**
     * Each distinct holder once, in the order it was first bound.
     */
    private List<DownloadViewHolder> holders;
    /**
     * Sampling state for calculateSpeed. These are static, so every instance of this adapter
     * shares one last sample time and byte count.
     */
    private static long lastSampleTime = 0;
    private static int lastBytes = 0;
    private static float speedThreshold = 0.01f;

    public DownloadListAdapter(Context context, List<HomeAppDownBean> items) {
        super();
        this.context = context;
        this.items = items;
        this.holdersByUrl = new LinkedHashMap<String, DownloadViewHolder>();
        this.holders = new ArrayList<DownloadViewHolder>();
        this.urlByPackageId = new HashMap<String, String>();
        this.holdersByKey = new LinkedHashMap<String, DownloadViewHolder>();
        // One DownloadManager obtained from the context; handleClick sends its download and cancel
        // calls here.
        this.downloadManager = DownloadManager.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row when one is given, so every field set below must be set on each call,
     * or a row would keep the previous item's values.
     */
    @Override
    public View getView(int i, View rowView, ViewGroup viewGroup) {
        HomeAppDownBean downBean = (HomeAppDownBean) getItem(i);
        DownloadViewHolder holder = null;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater
                    .inflate(R.layout.game_center_table_list_item,
                            viewGroup, false);
            holder = new DownloadViewHolder();
            holder.icon = rowView.findViewById(R.id.download_vtc_networkimageview);
            holder.downloadButton = rowView.findViewById(R.id.download_btn);
            holder.verticalProgress = rowView.findViewById(R.id.download_vertical_progressbar);
            holder.name = rowView.findViewById(R.id.download_vertical_name);
            holder.downloadName = rowView.findViewById(R.id.download_vertical_download_name);
            holder.ratingBar = rowView.findViewById(R.id.download_vertical_ratingbar);
            holder.speedText = rowView.findViewById(R.id.download_vertical_speed);
            holder.percentText = rowView.findViewById(R.id.download_vertical_percent);
            holder.briefText = rowView.findViewById(R.id.download_vertical_brief);
            holder.normalView = rowView.findViewById(R.id.download_vertical_describe_normal_view);
            holder.downloadView = rowView.findViewById(R.id.download_vertical_describe_download_view);
            // The holder is kept in the row's tag so a recycled row skips the findViewById
            // lookups.
            rowView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) rowView.getTag();
        }
        ImageLoader.display(context, holder.icon, downBean.getPic());
        holder.name.setText(downBean.getGame_name());
        holder.downloadName.setText(downBean.getGame_name());
        // A null score counts as "0"; a value that is not a number makes parseFloat throw
        // NumberFormatException.
        String stars = downBean.getStars() == null ? "0" : downBean.getStars();
        float star = Float.parseFloat(stars);
        // The score is halved for the rating bar, so "8" shows a rating of 4.0.
        holder.ratingBar.setRating(star/2);
        holder.briefText.setText(downBean.getDescription());
        // Runs for recycled rows too, so the URL maps, the click listener and the button state
        // always follow the item now shown.
        bindHolder(holder,downBean);
        return rowView;
    }

    /**
     * 把listItem和url，packageName绑定
     *
     * @param holder
     */
    private void bindHolder(final DownloadViewHolder holder,final HomeAppDownBean downInfoBean) {
        // If two items share a URL, the one bound later replaces the earlier holder here.
        holdersByUrl.put(downInfoBean.getDownload_url(), holder);
        urlByPackageId.put(downInfoBean.getPackage_id(), downInfoBean.getDownload_url());
        // The holder class does not override equals, so this is an identity check and a recycled
        // holder is listed only once.
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
        // A new listener replaces the old one on each bind, so a click always acts on the item
        // bound now.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder,downInfoBean);
            }
        });
        // Called last, so a rebound row always starts from the idle look; progress is shown again
        // only when the next broadcast for this URL arrives.
        resetHolder(holder, downInfoBean);
    }
    /**
     * Handles download broadcasts for one URL: progress updates switch the row to its download
     * view, and a cancel returns it to the normal view.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final String url = intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        final DownloadViewHolder holder = findHolder(url);
        if (holder == null) {
            return;
        }
        final BaseProgressBar progressBar = holder.verticalProgress;
        final BaseProgressBar downloadButton = holder.downloadButton;
        final TextView percentText = holder.percentText;
        final TextView speedText = holder.speedText;
        String tag = (String) downloadButton.getTag();
        // resetHolder tags the button with the URL of the item it shows. A holder that was since
        // rebound to another item has a different tag, so a stale map entry cannot change the
        // wrong row.
        if (tag == null || !tag.equals(url)) {
            return;
        }//比较当前holder是否为控件原本的holder
        if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
            // A missing count or length reads as -1.
            final int count = intent.getIntExtra("count", -1);
            final int length = intent.getIntExtra("length", -1);
            logDebug("进度count" +count);
            logDebug("进度length"+length);
            int percent = 0;
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.normalView.setVisibility(View.GONE);
            logDebug("下载接收=======1");
            // With an unknown length the percent stays 0. For example, count 512 and length 2048
            // give 512*100/2048 = 25.
            if (length != -1) {
                percent = (int) (((float) count * 100) / (float) length);
            }
            speedText.setText(Formatter.formatFileSize(this.context,count) + "/" + Formatter.formatFileSize(this.context, length));
            logDebug("下载接收=======2");
            percentText.setText(percent + "%");
            progressBar.setProgress(percent);
            // While progress is arriving the button shows CANCEL, so handleClick cancels on the
            // next tap.
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
            downloadButton.setText(R.string.delete_cancel);
            // Completion is detected only when the byte count exactly equals a known length. The
            // button goes back to READY with the install label and the normal view returns.
            if (count == length && length != -1){
                downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                holder.downloadView.setVisibility(View.GONE);
                holder.normalView.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.download_install);
            }

        }
        else if(action.equals(DownloadManager.ACTION_CANCEL))
        {
            // A cancel restores the same idle look that a finished download gets.
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
            holder.downloadView.setVisibility(View.GONE);
            holder.normalView.setVisibility(View.VISIBLE);
            downloadButton.setText(R.string.download_install);
        }
    }
    /**
     * Returns bytes per second since the last sample. For example, count 30000 against lastBytes
     * 10000 after 2000 ms gives 20000*1000/2000 = 10000. A result at or below the 0.01 threshold
     * is returned as 0. The sample is reset on both branches.
     */
    private float calculateSpeed(int count) {

        long currTime = System.currentTimeMillis();
        float speedTemp = Math.abs((float) ((count - lastBytes) * 1000) / (currTime - lastSampleTime));
        float speed;
        logDebug("speed ==================="+speedTemp);
        if (speedTemp > speedThreshold) {
            speed = speedTemp;
            lastSampleTime = currTime;
            lastBytes = count;
        } else {
            lastSampleTime = currTime;
            lastBytes = count;
            speed = 0.0f;
        }

        return speed;
    }
    private void handleClick(DownloadViewHolder holder, HomeAppDownBean downInfoBean) {
        String packageName = downInfoBean.getPackage_id();
        String url = downInfoBean.getDownload_url();
        logDebug("下载地址："+url);
        final BaseProgressBar downloadButton = holder.downloadButton;
        // Without a package id or URL the click does nothing.
        if (packageName == null || url == null) {
            return;
        }
        // READY and DONE both start a download with the name, description and package name; CANCEL
        // cancels by URL; any other status is ignored.
        switch (downloadButton.getStatus()) {
            case READY:
                downloadManager.download(url, downInfoBean.getGame_name(), downInfoBean.getDescription(), downInfoBean.getPackage_name());
                break;
            case CANCEL:
                downloadManager.cancel(url);
                break;
            case DONE:
                downloadManager.download(url, downInfoBean.getGame_name(), downInfoBean.getDescription(), downInfoBean.getPackage_name());
                break;
            default:
                break;
        }
    }

    /**
     * 根据url找到holder
     *
     * @param url
     * @return
     */
    private DownloadViewHolder findHolder(String url) {
        return holdersByUrl.get(url);
    }

    /**
     * 根据downloadStatus和packageName来设置downloadBT的状态
     *
     * @param holder
     */
    private void resetHolder(DownloadViewHolder holder, HomeAppDownBean downInfoBean) {
        BaseProgressBar downloadButton = holder.downloadButton;
        // The tag is set first because onReceive compares it with each broadcast's URL to decide
        // whether this row may be updated.
        downloadButton.setTag(downInfoBean.getDownload_url());
        holder.downloadView.setVisibility(View.GONE);
        holder.normalView.setVisibility(View.VISIBLE);
        // A max of 100 matches the whole-number percent that onReceive writes.
        holder.verticalProgress.setMax(100);
        // An app that can already be launched shows DONE; a tap then still calls download again
        // through handleClick.
        if (AppUtils.canLaunchApp(context, downInfoBean.getPackage_name())) {
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.DONE);
        } else {
            downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }

    private void logDebug(String msg) {
        // Adds a fixed prefix to every message so this adapter's debug lines can be filtered
        // together.
        Log.d(TAG, "ZZY" + msg);
    }

    /**
     * Views of one inflated row, created once per row and kept in the row's tag.
     */
    private class DownloadViewHolder {
        ImageView icon;
        TextView name;
        RatingBar ratingBar;
        TextView downloadName;
        BaseProgressBar downloadButton;
        View normalView;
        View downloadView;
        TextView speedText;
        TextView percentText;
        TextView briefText;
        BaseProgressBar verticalProgress;
    }
}

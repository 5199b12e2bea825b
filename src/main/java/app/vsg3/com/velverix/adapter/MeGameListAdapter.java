/*
 * Backs a list of downloadable games, each row showing icon, name, star rating and description
 * plus a download button and progress bar that follow the DownloadManager. getView binds each row
 * through bindHolder, which maps the bean's download url to the row's holder, wires the button to
 * handleClick and calls resetHolder to set the starting status. handleClick starts or cancels a
 * download according to the button's status. onDownloadBroadcast takes a download Intent, finds
 * the holder by its url and updates progress, sizes and button state. The button's tag holds the
 * url last bound to it, so stale map entries from recycled rows are ignored.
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

import app.vsg3.com.hsgame.network.DownloadManager;
import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.myView.ListViewForScrollView;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseAdapter
 * 我的游戏下载
 */
public class MeGameListAdapter extends BaseAdapter {

    private final static String TAG = MeGameListAdapter.class.getSimpleName(); // 日记标签

    private final static String SPEED_UNIT = "KB/S"; // 下载速度单位

    /**
     * 列表所有的持有者
     */
    private List<DownloadViewHolder> holders;
    /**
     * 下载url和持有者的映射
     */
    private Map<String, DownloadViewHolder> holdersByUrl;

    /**
     * packageId和下载url的映射
     */
    private Map<String, String> urlByPackageId;

    private Map<String, DownloadViewHolder> pendingHolders;
    protected Map<String, Float> downloadSpeeds;
    private DownloadManager downloadManager;
    private List<HomeAppDownBean> items;
    /**
     * 上下文
     */
    private Context context;
    // 下载器

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public MeGameListAdapter(Context context, List<HomeAppDownBean> items) {
        this.context = context;
        this.items = items;

        // Keyed by download url with one holder per url; a later bind for the same url replaces
        // the earlier holder, so broadcasts reach only the row bound last for it.
        holdersByUrl = new LinkedHashMap<String, DownloadViewHolder>();
        holders = new ArrayList<DownloadViewHolder>();
        urlByPackageId = new HashMap<String, String>();

        pendingHolders = new LinkedHashMap<String, DownloadViewHolder>();

        // 获取下载器
        downloadManager = DownloadManager.getInstance(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.download_vertical_fragment_item, parent, false);

            holder = new DownloadViewHolder();

            // 软件图标控件
            holder.icon = convertView.findViewById(R.id.download_vtc_networkimageview);
            holder.downloadButton = convertView.findViewById(R.id.download_btn_hot);
            holder.progressBar = convertView.findViewById(R.id.download_vertical_progressbar);
            holder.nameView = convertView.findViewById(R.id.download_vertical_name);
            holder.downloadNameView = convertView.findViewById(R.id.download_vertical_download_name);
            holder.ratingBar = convertView.findViewById(R.id.download_vertical_ratingbar);
            holder.speedView = convertView.findViewById(R.id.download_vertical_speed);
            holder.percentView = convertView.findViewById(R.id.download_vertical_percent);
            holder.briefView = convertView.findViewById(R.id.download_vertical_brief);
            holder.normalDescView = convertView.findViewById(R.id.download_vertical_describe_normal_view);
            holder.downloadDescView = convertView.findViewById(R.id.download_vertical_describe_download_view);

            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        // While a ListViewForScrollView parent reports measuring, the row is returned inflated but
        // unbound: no image load, listener or map entry is made. Data is bound only when measuring
        // is false or the parent is another kind of view.
        if (parent instanceof ListViewForScrollView &&
                ((ListViewForScrollView) parent).measuring) {
            // DONOT BIND ITEM VIEW IN THIS CASE
        } else {
            final HomeAppDownBean bean = (HomeAppDownBean) getItem(position);
            ImageLoader.display(context, holder.icon, bean.getPic());

            holder.nameView.setText(bean.getGame_name()); // App名
            holder.downloadNameView.setText(bean.getGame_name()); // 下载App名
            // Stars arrive as a string and are halved for the rating bar, e.g. "7" shows 3.5
            // stars. Float.parseFloat throws on a non-numeric string or null.
            holder.ratingBar.setRating(Float.parseFloat(bean.getStars()) / 2);// 星评
            holder.briefView.setText(bean.getDescription()); // 简介

            // Runs on every bind, so the button tag, url map and status are set again for
            // whichever item a recycled row now shows.
            this.bindHolder(holder, (HomeAppDownBean) getItem(position));
        }

        return convertView;
    }


    /**
     * 绑定持有者
     *
     * @param holder
     * @param bean
     */
    private void bindHolder(final DownloadViewHolder holder, final HomeAppDownBean bean) {
        // 软件下载的Url
        holdersByUrl.put(bean.getDownload_url(), holder);

        // 软件包ID
        urlByPackageId.put(bean.getPackage_id(), bean.getDownload_url());

        // An entry is added on every bind, so the same recycled holder can appear here many times.
        holders.add(holder);

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder, bean);
            }
        });
        log("viewHolder:id:initItemHolder=" + holder);
        // Resetting sets the url tag the broadcast check depends on and hides any progress display
        // left from the item this row showed before.
        resetHolder(holder, bean);
    }

    public void onDownloadBroadcast(Context context, Intent intent) {
        log("我的游戏接收广播");
        // 广播action
        String action = intent.getAction();

        // Intents carrying no "url" extra are ignored.
        String url = intent.getStringExtra("url");
        if (url != null) {
            DownloadViewHolder holder = findHolder(url);

            // Null when no row has been bound for this url since the adapter was created.
            if (holder == null) return;
            BaseProgressBar updateView = holder.progressBar;
            BaseProgressBar downloadButton = holder.downloadButton;
            TextView downloadPercent = holder.percentView;
            TextView downloadSize = holder.speedView;

            String tagUrl = (String) downloadButton.getTag();
            log("我的游戏接收广播url" + url);
            log("我的游戏接收广播tagUrl" + tagUrl);
            // A recycled holder may still be mapped under an old url while showing a different
            // item; comparing with the button's tag drops updates meant for the old item.
            if (tagUrl == null || !tagUrl.equals(url)) return;
            if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
                // Missing extras come back as -1, which marks the total length as unknown below.
                int count = intent.getIntExtra("count", -1);
                int length = intent.getIntExtra("length", -1);

                log("进度count" + count);
                log("进度length" + length);

                holder.downloadDescView.setVisibility(View.VISIBLE);
                holder.normalDescView.setVisibility(View.GONE);

                log("下载接收=======1");

                int progress = 0;
                if (length != -1) {
                    // The count is cast to float before multiplying, so large byte counts don't
                    // overflow int: count 512000 of length 2048000 gives 51200000 / 2048000 = 25.
                    // With an unknown length the progress stays 0.
                    progress = (int) (((float) count * 100) / length);
                }

                // Shows bytes received over total bytes, each formatted by
                // Formatter.formatFileSize.
                downloadSize.setText(Formatter.formatFileSize(this.context, count) + "" +
                        "/"
                        + Formatter.formatFileSize(this.context, length));

                log("下载接收=======2");
                downloadPercent.setText(progress + "%");
                updateView.setProgress(progress);

                // While bytes are arriving the button offers cancel; handleClick will then call
                // cancel for this url.
                downloadButton.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
                downloadButton.setText(R.string.delete_cancel);
                // Only a known length that the count has reached ends the download display, e.g.
                // count 2048000 with length 2048000; the button goes back to READY with the
                // install label.
                if (count == length && length != -1) {
                    downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                    holder.downloadDescView.setVisibility(View.GONE);
                    holder.normalDescView.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.download_install);
                }
            } else if (action.equals(DownloadManager.ACTION_CANCEL)) {
                downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
                holder.downloadDescView.setVisibility(View.GONE);
                holder.normalDescView.setVisibility(View.VISIBLE);
                downloadButton.setText(R.string.download_install);
            }
        }
    }

    private void handleClick(DownloadViewHolder holder, HomeAppDownBean bean) {


        String packageId = bean.getPackage_id();
        String downloadUrl = bean.getDownload_url();

        log("下载地址：" + downloadUrl);

        // 点击按钮
        BaseProgressBar downloadButton = holder.downloadButton;
        // Without both ids the tap does nothing.
        if (packageId == null
                || downloadUrl == null) {
            return;
        }
        // DONE and READY both start download with the same arguments; CANCEL stops the running
        // download. Any other status leaves the tap without effect.
        switch (downloadButton.getStatus()) {

            case DONE:// 下载完成
                downloadManager.download(downloadUrl, bean.getGame_name(), bean.getDescription(),
                        bean.getPackage_name());
                break;
            case READY:// 准备下载：点击开始下载
                downloadManager.download(downloadUrl, bean.getGame_name(), bean.getDescription(),
                        bean.getPackage_name());
                break;
            case CANCEL:// 正在下载：点击取消下载
                downloadManager.cancel(downloadUrl);
                break;
        }
    }

    /**
     * 发现持有者
     *
     * @param url
     * @return
     */
    private DownloadViewHolder findHolder(String url) {
        return holdersByUrl.get(url);
    }

    /**
     * 重置持有者
     *
     * @param holder
     */
    private void resetHolder(DownloadViewHolder holder, HomeAppDownBean bean) {

        // This tag is what onDownloadBroadcast compares against the intent's url.
        holder.downloadButton.setTag(bean.getDownload_url());

        holder.downloadDescView.setVisibility(View.GONE);
        holder.normalDescView.setVisibility(View.VISIBLE);


        // Max of 100 matches the percent computed in onDownloadBroadcast.
        holder.progressBar.setMax(100);

        // Status depends only on whether the app can be launched, so a row re-bound mid-download
        // shows READY until the next progress broadcast sets CANCEL.
        if (AppUtils.canLaunchApp(context, bean.getPackage_name())) {
            holder.downloadButton.setStatus(BaseProgressBar.ProgressStatus.DONE);
        } else {
            holder.downloadButton.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }


    private void log(String info) {
        Log.d(TAG, info);
    }

    /**
     * 游戏部分持有者
     */
    private class DownloadViewHolder {
        /**
         * 软件图标
         */
        ImageView icon;
        /**
         * 游戏名称
         */
        TextView nameView;
        /**
         * 想要下载的游戏名称
         */
        TextView downloadNameView;
        /**
         * 星级
         */
        RatingBar ratingBar;
        /**
         * 速度视图
         */
        TextView speedView;
        /**
         * 下载完成百分比
         */
        TextView percentView;
        /**
         * 简要描述
         */
        TextView briefView;
        /**
         * 普通描述视图
         */
        View normalDescView;
        /**
         * 下载描述视图
         */
        View downloadDescView;
        /**
         * 下载按钮
         */
        BaseProgressBar downloadButton;
        /**
         * 进度条
         */
        BaseProgressBar progressBar;
    }
}

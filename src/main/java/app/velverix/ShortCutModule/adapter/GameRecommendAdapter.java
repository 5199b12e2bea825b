/*
 * Fills a list with game rows that show an icon, a name and a download progress bar, and turns
 * download broadcasts into bar updates. getView inflates or reuses a row, bindItem fills it and
 * records its holder in a map keyed by download URL, and bindProgressBar sets the bar's starting
 * state. Clicks on the bar go to the shared DownloadManager according to the bar's status, and
 * onDownloadBroadcast finds the row by the intent's URL to move the bar.
 */
package app.velverix.ShortCutModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.listeners.GameDetailClickListener;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar.ProgressStatus;

import app.vsg3.com.hsgame.network.DownloadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏推荐列表适配器<br />
 * 展现游戏的图标、名称和下载进度
 */
public class GameRecommendAdapter extends BaseAdapter {
    private static final String TAG = "GameRecommendAdapter";

    private Context context;
    private List<HomeAppDownBean> items;
    /**
     * Maps each download URL to the holder last bound to it; since rows are recycled, an entry can
     * point at a holder that now shows another game.
     */
    private Map<String, ViewHolder> holders;
    private DownloadManager downloadManager;

    public GameRecommendAdapter(Context context, List<HomeAppDownBean> items) {
        this.context = context;
        this.items = items;
        holders = new HashMap<String, ViewHolder>();
        downloadManager = DownloadManager.getInstance(this.context);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are looked up once and kept in the tag.
        if (convertView == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.short_cut_item, parent, false);

            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.app_download_hrz_icon);
            holder.progressBar = view.findViewById(R.id.app_download_hrz_download);
            holder.nameView = view.findViewById(R.id.app_download_hrz_name);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, (HomeAppDownBean) getItem(position));
        return view;
    }

    private void bindItem(final ViewHolder holder, final HomeAppDownBean bean) {
        ImageLoader.display(context, holder.icon, bean.getPic());
        holder.icon.setOnClickListener(new GameDetailClickListener(context, bean));

        // Listeners are replaced on every bind so a recycled row acts on its current bean, not the
        // one it showed before.
        holder.progressBar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onProgressClicked(holder, bean);
            }
        });

        // A later bind for the same URL replaces the older holder entry.
        holders.put(bean.getDownload_url(), holder);
        holder.nameView.setText(bean.getGame_name());
        bindProgressBar(holder.progressBar, bean);
    }

    private void bindProgressBar(final BaseProgressBar progressBar, final HomeAppDownBean bean) {
        String url = bean.getDownload_url();
        // The tag records which URL the bar now shows; onDownloadBroadcast compares it with the
        // broadcast URL before touching the bar.
        progressBar.setTag(url);
        progressBar.setMax(100);
        // A launchable installed game shows as done; any other game starts as ready until a
        // broadcast changes it.
        if (AppUtils.canLaunchApp(context, bean.getPackage_name()))
        {
            progressBar.setStatus(ProgressStatus.DONE);
            progressBar.setText(R.string.download_done);
        }
        else {
            progressBar.setStatus(ProgressStatus.READY);
        }
    }

    private void onProgressClicked(ViewHolder holder, HomeAppDownBean bean) {
        BaseProgressBar progressBar = holder.progressBar;
        // CANCEL is the status set while progress arrives, so a click then cancels; DONE and READY
        // both start a download with the bean's URL, name, description and package, and other
        // statuses ignore the click.
        switch (progressBar.getStatus())
        {
            case CANCEL:
                downloadManager.cancel(bean.getDownload_url());
                break;
            case DONE:
                downloadManager.download(bean.getDownload_url(), bean.getGame_name(), bean.getDescription(), bean.getPackage_name());
                break;
            case READY:
                downloadManager.download(bean.getDownload_url(), bean.getGame_name(), bean.getDescription(), bean.getPackage_name());
                break;
            default:
                break;
        }
    }

    private ViewHolder getHolder(String url) {
        return holders.get(url);
    }

    public void onDownloadBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        String url = intent.getStringExtra("url");
        // Intents without a url extra, or for a URL with no bound row, are ignored.
        if (url != null) {
            ViewHolder holder = getHolder(url);
            if (holder == null)
                return;
            BaseProgressBar progressBar = holder.progressBar;
            String tagUrl = (String) progressBar.getTag();
            // Skips the update when the holder has since been rebound to another game's URL.
            if (tagUrl != null && tagUrl.equals(url))
            {
                if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
                    int count = intent.getIntExtra("count", -1);
                    int length = intent.getIntExtra("length", -1);
                    logDebug("进度count" + count);
                    logDebug("进度length" + length);
                    // Percentage received: count 512 of length 2048 gives 512 * 100 / 2048 = 25,
                    // matching the max of 100; a missing length of -1 yields 0.
                    int progress = length != -1 ? (int) (count * 100f / length) : 0;
                    progressBar.setProgress(progress);
                    progressBar.setStatus(ProgressStatus.CANCEL);
                    // Once the whole length has arrived the bar returns to ready instead of
                    // staying cancellable.
                    if (count == length && length != -1)
                    {
                        progressBar.setStatus(ProgressStatus.READY);
                    }
                } else if (action.equals(DownloadManager.ACTION_CANCEL)) {
                    progressBar.setStatus(ProgressStatus.READY);
                }
            }
        }
    }

    private void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    private class ViewHolder {
        ImageView icon;
        BaseProgressBar progressBar;
        TextView nameView;
    }
}

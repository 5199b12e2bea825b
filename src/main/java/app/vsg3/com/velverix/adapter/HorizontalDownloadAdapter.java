/*
 * Shows a horizontal strip of downloadable apps, each with an icon, name, size and a progress bar
 * that also acts as the download button. getView fills recycled cells through bindHolder, which
 * records the holder under its download URL and sets the bar's first state in bindProgress.
 * Download broadcasts passed to onReceive update the bar only if its tag still holds the
 * broadcast's URL. Taps on the bar go through handleClick, which maps the bar's status to a
 * download or a cancel; tapping the icon opens game details.
 */
package app.vsg3.com.velverix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.velverix.R;
import app.com.hsgame.download.DownloadService;
import app.com.hsgame.download.FileService;
import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.listeners.GameDetailClickListener;
import app.vsg3.com.velverix.homeModule.myView.customprogressbar.BaseProgressBar;
import app.vsg3.com.velverix.util.AppUtils;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.hsgame.network.DownloadManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向下载列表适配器
 */
public class HorizontalDownloadAdapter extends BaseAdapter {
    private Context context;
    private List<HomeAppDownBean> apps;
    private static final String TAG = HorizontalDownloadAdapter.class.getSimpleName();
    protected DownloadService downloadService;
    private DownloadManager downloadManager;
    /**
     * Download URL to the holder last bound for it; a rebind of a recycled holder adds a new key
     * without removing the old one.
     */
    private Map<String, DownloadItemHolder> holdersByUrl;
    private Map<String, DownloadItemHolder> holdersByKey;
    protected Map<String,Float> speeds;
    public HorizontalDownloadAdapter(Context context, List<HomeAppDownBean> apps) {
        super();
        this.context = context;
        this.apps = apps;
        this.holdersByUrl = new HashMap<String, DownloadItemHolder>();
        // Keeps the map returned by FileService, not a copy made here.
        speeds = FileService.getInstance().getDownloadProgressMap();
        this.holdersByKey = new LinkedHashMap<String, DownloadItemHolder>();
        this.downloadManager = DownloadManager.getInstance(this.context);
    }
    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is cached in the cell's tag on first inflation, and bindHolder runs on every call
     * so recycled cells show the current item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemHolder itemHolder = null;
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.download_horizontal_fragment_item_two, parent, false);
            itemHolder = new DownloadItemHolder();
            itemHolder.icon = convertView.findViewById(R.id.app_download_hrz_icon);
            itemHolder.progressBar = convertView.findViewById(R.id.app_download_hrz_download);
            itemHolder.name = convertView.findViewById(R.id.app_download_hrz_name);
            itemHolder.size = convertView.findViewById(R.id.app_download_hrz_size);
            convertView.setTag(itemHolder);
        }else{
            itemHolder = (DownloadItemHolder) convertView.getTag();
        }
        HomeAppDownBean homeAppDownBean = (HomeAppDownBean) getItem(position);
        bindHolder(itemHolder,homeAppDownBean);
        return convertView;
    }
    /**
     * 把holder和url等与业务相关的参数绑定
     * @param holder
     * @param downInfoBean
     */
    private void bindHolder(final DownloadItemHolder holder, final HomeAppDownBean downInfoBean) {
        ImageLoader.display(context, holder.icon, downInfoBean.getPic());
        // A new listener is set on each bind, so the detail screen opens for the item now shown.
        holder.icon.setOnClickListener(new GameDetailClickListener(context, downInfoBean));
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(holder, downInfoBean);
            }
        });
        holdersByUrl.put(downInfoBean.getDownload_url(), holder);
        holder.name.setText(downInfoBean.getGame_name());
        holder.size.setText(downInfoBean.getAz_size());
        bindProgress(holder.progressBar, downInfoBean);
    }
    /**
     * 初始化进度条
     *
     * @param progressBar
     */
    private void bindProgress(BaseProgressBar progressBar, HomeAppDownBean downInfoBean) {
        // The tag holds the URL this bar shows; onReceive checks it before updating the bar.
        progressBar.setTag(downInfoBean.getDownload_url());
        progressBar.setMax(100);
        if (AppUtils.canLaunchApp(context, downInfoBean.getPackage_name())) {
            // A launchable app shows DONE with the done label; otherwise the bar is READY and its
            // text is left as it is.
            progressBar.setStatus(BaseProgressBar.ProgressStatus.DONE);
            progressBar.setText(R.string.download_done);
        } else {
            progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
        }

    }
    /**
     * 根据点击的状态，对事件进行相应的处理
     * @param holder
     * @param downInfoBean
     */
    private void handleClick(DownloadItemHolder holder,HomeAppDownBean downInfoBean) {
        final BaseProgressBar progressBar = holder.progressBar;
        // READY and DONE both call download with the same arguments; CANCEL cancels by URL; any
        // other status is ignored.
        switch (progressBar.getStatus()) {
            case READY:
                downloadManager.download(downInfoBean.getDownload_url(), downInfoBean.getGame_name(), downInfoBean.getDescription(), downInfoBean.getPackage_name());
                break;
            case CANCEL:
                downloadManager.cancel(downInfoBean.getDownload_url());
                break;
            case DONE:
                downloadManager.download(downInfoBean.getDownload_url(),downInfoBean.getGame_name(),downInfoBean.getDescription(),downInfoBean.getPackage_name());
                break;
            default:
                break;
        }
    }
    /**
     * 根据url获取对应的Holder
     * @param url
     * @return
     */
    private DownloadItemHolder findHolder(String url) {
        return holdersByUrl.get(url);
    }
    /**
     * 界面更新控制
     * @param context
     * @param intent
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final String url = intent.getStringExtra("url");
        if (url == null) {
            return;
        }
        final DownloadItemHolder holder = findHolder(url);
        if (holder == null) {
            return;
        }
        final BaseProgressBar progressBar = holder.progressBar;
        String tag = (String) progressBar.getTag();
        // A holder since rebound to another item has a different tag, so a stale entry in
        // holdersByUrl is ignored.
        if (tag == null || !tag.equals(url)) {
            return;
        }
        if (action.equals(DownloadManager.ACTION_DOWNLOADING)) {
            final int count = intent.getIntExtra("count", -1);
            final int length = intent.getIntExtra("length", -1);
            logInfo("进度count"+count);
            logInfo("进度length"+length);
            int progress = 0;
                // An unknown length (-1, also used when the extra is missing) leaves progress at
                // 0; count 300 of length 1200 gives 25.
                if (length != -1) {
                progress = (int) (((float) count * 100) / (float) length);
            }
            progressBar.setProgress(progress);
            // While data arrives the bar is CANCEL, so a tap cancels the download.
            progressBar.setStatus(BaseProgressBar.ProgressStatus.CANCEL);
            // Only an exact match of count and a known length counts as finished, and the bar
            // returns to READY.
            if(count  == length && length != -1){
                progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
            }
        }else if(action.equals(DownloadManager.ACTION_CANCEL)){
            // A cancel broadcast returns the bar to READY, so the next tap starts a new download.
            progressBar.setStatus(BaseProgressBar.ProgressStatus.READY);
        }
    }
    private void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 内部类用于存放内部控件
     */
    private class DownloadItemHolder {
        ImageView icon;
        BaseProgressBar progressBar;
        TextView name;
        TextView size;
    }
}

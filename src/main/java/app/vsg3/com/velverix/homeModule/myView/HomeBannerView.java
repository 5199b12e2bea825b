/*
 * Shows a looping, auto-advancing banner of images with one indicator dot per image, and opens a
 * detail screen when an image is tapped. setData stores the context, swaps the ViewPager's
 * scroller through reflection, rebuilds the dots and installs the adapter and page listener.
 * Unless looping is switched off, it also starts the ticker. The ticker sends a message at once
 * and then every 6000 ms to a handler that moves the pager one page forward, while the page
 * listener keeps the lit dot in step. The static autoPlay flag is shared by every instance and
 * gates all advancing.
 */
package app.vsg3.com.velverix.homeModule.myView;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.activitys.GameDetailActivity;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftDetailsActivity;
import app.vsg3.com.hsgame.activitys.NewsDetailActivity;
import app.vsg3.com.velverix.util.ImageLoader;
import app.vsg3.com.velverix.homeModule.beans.HomeBannerBean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 轮询广告图
 */
public class HomeBannerView extends FrameLayout {

    private static final String TAG = HomeBannerView.class.getSimpleName();

    private View rootView;
    private ViewPagerItem viewPager;

    private ArrayList<HomeBannerBean> banners;

    private List<ImageView> imageViews = new ArrayList<>();
    private List<View> views = new ArrayList<View>(); // 广告的条目
    private int currentPosition = 0; // 滚动条目位置
    private Context context;
    private LinearLayout dotLayout; // 多点
    private Gson gson = new Gson();

    private List<ImageView> cachedImageViews = new ArrayList<>();

    private int lastDotIndex = 0;

    /**
     * Set only in the constructor, so just the first tick after construction is ignored; since the
     * first message is sent at once, the first visible advance comes 6000 ms after setData.
     */
    private boolean skipNextAdvance = true;

    // 允许自动轮询
    private static boolean autoPlay = true;
    private boolean noAutoScroll = false;

    private Handler pageHandler = new Handler() { // 设置自动轮训图片位置
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentPosition);
        }

    };
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view.
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // autoPlay is static, so stopAutoPlay on any banner silences every banner until some
            // setData sets it true again.
            if (autoPlay) {
                VelveRixApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The next index is read from the pager itself, so after a manual swipe
                        // the advance continues from where the user left it.
                        int nextIndex = viewPager.getCurrentItem() + 1;

                        if (skipNextAdvance) {
                            skipNextAdvance = false;
                        } else {
                            viewPager.setCurrentItem(nextIndex);
                        }
                    }
                });
            }
        }
    };

    /**
     * The single-thread pool runs only the first tick of each chain; later ticks come from the
     * handler's postDelayed.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private AutoScrollTicker tickerRunnable = new AutoScrollTicker();
    private Thread tickerThread;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        skipNextAdvance = true;

        tickerThread = new Thread(tickerRunnable);
        // 加载图片层和指示点布局
        rootView = LayoutInflater.from(context).inflate(R.layout.home_banner_layout, this, true);

        viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setNestParent((ViewGroup) viewPager.getParent());


        dotLayout = rootView.findViewById(R.id.dotLayout); // 多点

    }

    public void setData(Context c, ArrayList<HomeBannerBean> banner, boolean isStopLoop) {
        // The context is stored first because setupScroller and populateBanners build the scroller
        // and the views from it.
        this.context = c;
        this.noAutoScroll = isStopLoop;

        autoPlay = true; // 开启自动轮询

        // When isStopLoop is true, this call neither starts a chain nor removes one already
        // running.
        if (!this.noAutoScroll) {
            // 先停掉上一次 setData 的轮询, 只留一条
            autoScrollHandler.removeCallbacks(tickerRunnable);
            executor.execute(tickerRunnable);
        }

        // 设置Scroller
        setupScroller();

        // 数据
        populateBanners(banner);
    }

    private void populateBanners(ArrayList<HomeBannerBean> banner) {
        this.banners = banner;
        // 大轮询点布局
        dotLayout.removeAllViews();

        // With a null or empty list the dots stay cleared and the adapter is removed, so nothing
        // is shown and lastDotIndex keeps its old value.
        if (banner != null && banner.size() > 0) {
            for (HomeBannerBean bean : banner) { // 多点
                View graySmallDot = new View(context);

                graySmallDot.setBackgroundResource(R.drawable.point_background);
                // Each dot is a square of dimen_margin_8 on each side, with a left margin of the
                // same size as the gap.
                int width = (int) getResources().getDimension(R.dimen.dimen_margin_8);
                int height = (int) getResources().getDimension(R.dimen.dimen_margin_8);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width, height);

                layoutParams.leftMargin = width;

                graySmallDot.setEnabled(false); // 默认灰色

                graySmallDot.setLayoutParams(layoutParams); // 设置单个bitmap 大小
                dotLayout.addView(graySmallDot);
            }

            // 高亮初始位置一个bitmap
            dotLayout.getChildAt(0).setEnabled(true);
            // Resetting lastDotIndex with the first dot lit lets onPageSelected dim the right dot
            // after the banners are replaced.
            lastDotIndex = 0;
            viewPager.setFocusable(true);
            viewPager.setAdapter(new BannerPagerAdapter());
            viewPager.setOnPageChangeListener(new PageSelectListener());
        } else {
            viewPager.setAdapter(null);
        }
    }

    /**
     * 停止自动轮询
     */
    public void stopAutoPlay(Context c) {
        // Clears the shared flag for every instance and drops this instance's pending tick, so its
        // chain ends.
        autoPlay = false;
        autoScrollHandler.removeCallbacks(tickerRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 界面关闭后不再轮询
        autoScrollHandler.removeCallbacks(tickerRunnable);
    }

    /**
     * 设置自己的scroller，控制切换时长
     */
    private void setupScroller() {
        try {
            // Reaches ViewPager's private mScroller field so that paging animations take the fixed
            // duration; if the lookup or assignment fails, the stack trace is printed and the
            // default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedDurationScroller scroller = new FixedDurationScroller(context);
            // 设置持续时间
            scroller.setScrollDuration(1500);
            // 为这个字段设置新的值
            mScroller.set(viewPager, scroller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ************************** 事件 监听 轮询的图标 ****************************
     */
    private class PageSelectListener implements ViewPager.OnPageChangeListener {

        public PageSelectListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps the virtual page back to a banner: with 3 banners, page 7 gives 7 % 3 = 1, so
            // dot 1 is lit and the previous dot dimmed.
            int newIndex = position % banners.size();
            // 灰色
            dotLayout.getChildAt(lastDotIndex).setEnabled(false);

            // 高亮
            dotLayout.getChildAt(newIndex).setEnabled(true);

            lastDotIndex = newIndex;
        }
    }

    /**
     * ************************** 数据 显示 适配器 ****************************
     */
    private class BannerPagerAdapter extends PagerAdapter {

        // 不移除已添加的图片
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Virtual position p uses child slot p % size, and any view already in that slot is
            // removed first; with 3 banners, position 4 replaces slot 1. Because destroyItem does
            // nothing, this swap is what replaces old pages.
            if ((container.getChildAt(position % banners.size())) != null) {
                container.removeViewAt(position % banners.size());
            }

            ImageView imageView = new ImageView(context);
            loadImage(banners.get(position % banners.size()).getImage(), imageView);

            container.addView(imageView, position % banners.size());

            // 增加点击事件
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the pager's current item rather than this page's position, so the tap
                    // acts on whichever banner is showing.
                    HomeBannerBean action = banners.get(viewPager.getCurrentItem() % banners.size());

                    String resid = action.getId();

                    // Only "news", "game" and "git" open a screen, and any other action type does
                    // nothing; "git" passes the id as "giftId" instead of "resid".
                    if (action.getAction_type().equals("news")) {
                        context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("resid", resid));
                    } else if (action.getAction_type().equals("game")) {
                        context.startActivity(new Intent(context, GameDetailActivity.class).putExtra("resid", resid));
                    } else if (action.getAction_type().equals("git")) {
                        context.startActivity(new Intent(context, GiftDetailsActivity.class).putExtra("giftId", resid));
                    }

                }
            });

            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        /**
         * One banner gives a single page and no looping; more than one gives Integer.MAX_VALUE
         * pages, so the user can keep swiping forward while the modulo maps each page to a banner.
         */
        @Override
        public int getCount() {
            // 只有一张图片时不循环
            return (HomeBannerView.this.banners.size() == 1) ? 1 : Integer.MAX_VALUE;
        }

        private void loadImage(String icon, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.displayPlain(context, imageView, icon);
        }
    }

    /**
     * ************************** 线程 定时 轮询 图片 ****************************
     */
    private class AutoScrollTicker implements Runnable {
        @Override
        public void run() {
            // Each tick sends one message right away and schedules the next run 3000 * 2 = 6000 ms
            // later. stopAutoPlay, a new setData and detaching end the chain.
            autoScrollHandler.sendMessage(Message.obtain());
            // postDelayed queues the ticker on the handler's thread, so a chain started on the
            // executor continues there.
            autoScrollHandler.postDelayed(tickerRunnable, 3000 * 2);
        }
    }

    private class CancellableThread extends Thread {

        private boolean cancelled = false;
        private Runnable task;

        public CancellableThread(Runnable r, boolean cancelled) {
            task = r;
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            // cancelled is checked only once, when run starts; a later cancel does not stop a task
            // already running.
            if (!cancelled) task.run();
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private void log(String i) {
        Log.i(TAG, i);
    }

}

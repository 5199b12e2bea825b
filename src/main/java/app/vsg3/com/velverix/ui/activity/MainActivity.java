/*
 * Hosts the four-tab main screen and owns a download manager for the activity's lifetime. onCreate
 * creates the manager, registers its receiver and binds its service. It then registers a receiver
 * for downloading and cancel broadcasts that forwards them to the home fragment, and wires the tab
 * group to swap fragments. A tab switch hides the current fragment and shows or adds the chosen
 * one, so each tab keeps its state. Back presses go first to the fragment registered through
 * setSelectedFragment, then to the welfare tab's own page history, and otherwise finish the
 * activity.
 */
package app.vsg3.com.velverix.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import app.com.hsgame.download.DownloadManager;
import app.vsg3.com.hsgame.giftModule.GiftFragment;
import app.vsg3.com.hsgame.homeModule.HomeFragment;
import app.vsg3.com.hsgame.meModule.MeFragment;
import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.ui.BackHandledInterface;
import app.vsg3.com.velverix.ui.HsgFragment;
import app.vsg3.com.velverix.ui.TabGroup;
import app.vsg3.com.velverix.welfareModule.WelfareFragment;

/**
 * 主界面: 首页 / 礼包 / 福利 / 我的 四个标签.
 */
public class MainActivity extends FragmentActivity implements BackHandledInterface, DownloadManager.ManagerProvider {

    /**
     * Created in onCreate and exposed through getManager, so it is null before onCreate runs.
     */
    private DownloadManager downloadManager;
    private HsgFragment selectedFragment;
    private HomeFragment homeFragment;
    private WelfareFragment welfareFragment;
    private Fragment currentFragment;

    // 下载进度广播转给首页
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Download updates go to the home tab alone. When homeFragment is not yet set, the
            // broadcast is dropped.
            if (homeFragment != null) {
                homeFragment.dispatchReceive(context, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = new DownloadManager(this);
        downloadManager.registerReceiver();
        downloadManager.bindService();
        // This receiver hears only these two actions, downloading progress and cancel.
        IntentFilter filter = new IntentFilter("app.vsg3.com.velveRix.downloading");
        filter.addAction("app.vsg3.com.velveRix.downloading.cancel");
        registerReceiver(downloadReceiver, filter);

        setContentView(R.layout.main_activity_layout);
        homeFragment = new HomeFragment();
        welfareFragment = new WelfareFragment();
        // tabs and ids are parallel arrays: checking the button ids[i] shows tabs[i].
        final Fragment[] tabs = {homeFragment, new GiftFragment(), welfareFragment, new MeFragment()};
        final int[] ids = {R.id.tab_home, R.id.tab_gift, R.id.tab_welfare, R.id.tab_me};
        TabGroup tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnTabGroupCheckedListener(new TabGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int tabId) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == tabId) {
                        showFragment(tabs[i]);
                    }
                }
            }
        });
        tabGroup.selectTab(R.id.tab_home);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps the previous tab's fragment and its views alive, ready
        // for a switch back.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // The first visit adds the fragment to the container, and later visits only show it again.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.main_content, fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of the change possibly not being restored.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    public DownloadManager getManager() {
        return downloadManager;
    }

    @Override
    public void setSelectedFragment(HsgFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true has consumed the press, so nothing else handles it.
        if (selectedFragment != null && selectedFragment.onBackPressed()) {
            return;
        }
        // On the welfare tab, back steps through that tab's own pages until it reaches its start
        // page.
        if (currentFragment == welfareFragment && !welfareFragment.isOnStartPage()) {
            welfareFragment.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases each registration made in onCreate so that neither receiver nor the service
        // binding outlives the activity.
        unregisterReceiver(downloadReceiver);
        downloadManager.unregisterReceiver();
        downloadManager.unbindService();
        super.onDestroy();
    }
}

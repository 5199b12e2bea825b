/*
 * Hosts the gift list screen. It sets a layout, makes the status bar translucent on KitKat and
 * later, and places a new GiftFragment into the layout's content container.
 */
package app.vsg3.com.hsgame.giftModule.Activitys;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.giftModule.GiftFragment;

/**
 * 游戏礼包界面，以Fragment显示对应的布局
 */

public class GiftFragmentActivity extends  FragmentActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);

        setTranslucentStatusBar();

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        GiftFragment  giftFragment= new GiftFragment();

        transaction.replace(R.id.login_content_layout, giftFragment);
        // Commits even if the state has already been saved, so no exception is thrown; in that
        // case this replacement may be lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置透明状态栏
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

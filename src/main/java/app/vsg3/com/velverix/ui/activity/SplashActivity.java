package app.vsg3.com.velverix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import app.vsg3.com.hsgame.listener.AnimationCallback;
import app.vsg3.com.hsgame.presenter.animation.AnimationPresenter;
import app.vsg3.com.hsgame.splash.impl.DefaultSplashProvider;
import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.util.UserStore;

/**
 * 启动页: 动画结束后首次启动进入引导页, 否则进入主界面.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        final View rootView = findViewById(R.id.splash_root);
        DefaultSplashProvider provider = new DefaultSplashProvider();
        ((TextView) findViewById(R.id.splash_version)).setText(provider.getVersionText(this));
        ((TextView) findViewById(R.id.splash_copyright)).setText(provider.getCopyright(this));
        // Activity 自身已有 onStart(), 回调用匿名类实现
        new AnimationPresenter(this, new AnimationCallback() {
            @Override
            public void onBackground(int backgroundRes) {
                // The presenter chooses the background resource, and the root view only applies
                // it.
                rootView.setBackgroundResource(backgroundRes);
            }

            @Override
            public void onStart() {
                boolean first = UserStore.isFirstOpen(SplashActivity.this);
                startActivity(new Intent(SplashActivity.this, first ? LeadActivity.class : MainActivity.class));
                finish();
            }

            @Override
            public void onAnimation(Animation animation) {
                // The animation runs on the root view, so it moves the whole splash layout.
                rootView.startAnimation(animation);
            }
        }).start();
    }
}

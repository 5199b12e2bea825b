package app.vsg3.com.hsgame.listener;

import android.view.animation.Animation;

/**
 * 动画回调
 */
public interface AnimationCallback {

    /**
     * 启动页背景图资源
     */
    void onBackground(int backgroundRes);

    void onStart();

    /**
     * Delivers the Animation object itself, unlike onBackground, which passes only an int.
     */
    void onAnimation(Animation animation);
}

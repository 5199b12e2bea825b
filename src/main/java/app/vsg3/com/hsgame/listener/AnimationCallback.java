package app.vsg3.com.hsgame.listener;

import android.view.animation.Animation;

/**
 * 动画回调
 */
public interface AnimationCallback {

    /**
     * animation 进度
     */
    void onProgress(int progress);

    void onStart();

    /**
     * Delivers the Animation object itself, unlike onProgress, which passes only an int.
     */
    void onAnimation(Animation animation);
}

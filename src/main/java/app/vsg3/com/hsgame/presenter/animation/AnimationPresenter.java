/*
 * Drives a splash animation for an AnimationCallback view: start() gives the view a background
 * resource and an animation from DefaultSplashProvider, then calls the view's onStart once that
 * animation ends. The provider is fixed at construction and the context is passed through to build
 * the animation. The end listener is set before the animation is handed to the view, so it is
 * already in place if the view starts the animation immediately.
 */
package app.vsg3.com.hsgame.presenter.animation;

import android.content.Context;
import android.view.animation.Animation;

import app.vsg3.com.hsgame.listener.AnimationCallback;
import app.vsg3.com.hsgame.presenter.Presenter;
import app.vsg3.com.hsgame.splash.SplashProvider;
import app.vsg3.com.hsgame.splash.impl.DefaultSplashProvider;

public class AnimationPresenter implements Presenter {

    private static String TAG = AnimationPresenter.class.getSimpleName();
    private Context context = null;
    private AnimationCallback view = null;
    private SplashProvider animationProvider = null;

    public AnimationPresenter(Context context, AnimationCallback view) {
        // Only the view is checked; a null context is stored and later passed to getAnimation.
        if (view == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.context = context;
        this.view = view;
        this.animationProvider = new DefaultSplashProvider();
    }

    @Override
    public void start() {
        // The background is set before the animation is built, so it is already in place while the
        // animation runs.
        view.onBackground(animationProvider.getBackgroundRes());
        Animation animation = animationProvider.getAnimation(context);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs each time the animation ends, which is the view's signal to move on past
                // the splash.
                view.onStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.onAnimation(animation);
    }

}

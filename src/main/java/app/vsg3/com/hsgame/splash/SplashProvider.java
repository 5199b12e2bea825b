package app.vsg3.com.hsgame.splash;

import android.content.Context;
import android.view.animation.Animation;

public interface SplashProvider {
    Animation getAnimation(Context context);

    int getBackgroundRes();

    String getCopyright(Context context);

    String getVersionText(Context context);
}

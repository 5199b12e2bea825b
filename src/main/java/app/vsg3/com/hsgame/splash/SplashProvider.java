package app.vsg3.com.hsgame.splash;

import android.content.Context;
import android.view.animation.Animation;

public interface SplashProvider {
    Animation getAnimation(Context paramContext);

    int getBackgroundRes();

    String getCopyright(Context paramContext);

    String getVersionText(Context paramContext);
}

/*
 * Default splash provider that reads every value from app resources and takes the version name
 * from the package manager.
 */
package app.vsg3.com.hsgame.splash.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.vsg3.com.hsgame.R;
import app.vsg3.com.hsgame.splash.SplashProvider;

public class DefaultSplashProvider
        implements SplashProvider {
    @Override
    public Animation getAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.splash);
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.welcome_bg;
    }

    /**
     * If the package lookup fails, the stack trace is printed and null is passed to the
     * splash_version format, which String.format renders as "null".
     */
    @Override
    public String getVersionText(Context context) {
        String versionname = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.format(context.getResources().getString(R.string.splash_version), versionname);
    }

    @Override
    public String getCopyright(Context context) {
        return context.getResources().getString(R.string.splash_copyright);
    }
}

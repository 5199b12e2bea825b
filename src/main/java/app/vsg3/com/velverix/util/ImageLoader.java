package app.vsg3.com.velverix.util;

import android.content.Context;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;

public class ImageLoader {

    public static void display(Context context, ImageView view, String url) {
        com.bumptech.glide.l.c(context.getApplicationContext())
                .a(url)
                .d(R.drawable.vifi_60)
                .a(new com.bumptech.glide.load.resource.bitmap.e[]{new RoundedCornerTransform(context.getApplicationContext())})
                .a(view);
    }

    public static void displayPlain(Context context, ImageView view, String url) {
        com.bumptech.glide.l.c(context.getApplicationContext())
                .a(url)
                .d(R.drawable.vifi_60)
                .a(view);
    }
}

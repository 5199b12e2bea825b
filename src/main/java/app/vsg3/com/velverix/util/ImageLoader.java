package app.vsg3.com.velverix.util;

import android.content.Context;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;

public class ImageLoader {

    public static void display(Context context, ImageView view, String url) {
        com.bumptech.glide.Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.drawable.vifi_60)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornerTransform(context.getApplicationContext())})
                .into(view);
    }

    public static void displayPlain(Context context, ImageView view, String url) {
        com.bumptech.glide.Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.drawable.vifi_60)
                .into(view);
    }
}

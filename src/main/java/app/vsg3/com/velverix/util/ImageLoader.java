/*
 * Loads an image URL into an ImageView through Glide, showing a placeholder until it arrives.
 * display also rounds the corners with a 5 dp radius; displayPlain does not.
 */
package app.vsg3.com.velverix.util;

import android.content.Context;
import android.widget.ImageView;

import app.vsg3.com.velverix.R;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void display(Context context, ImageView view, String url) {
        // The application context ties the request to the app, not to an activity's lifecycle.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.drawable.vifi_60)
                .transform(new RoundedCornerTransform(context.getApplicationContext()))
                .into(view);
    }

    public static void displayPlain(Context context, ImageView view, String url) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.drawable.vifi_60)
                .into(view);
    }
}

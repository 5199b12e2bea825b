/*
 * A Glide transformation that redraws an image onto an ARGB bitmap of the same size, clipped to a
 * rounded rectangle. The corner radius is given in dp and converted to pixels once, in the
 * constructor.
 */
package app.vsg3.com.velverix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransform extends BitmapTransformation {

    private float radius;

    public RoundedCornerTransform(Context context) {
        this(context, 5);
    }

    public RoundedCornerTransform(Context context, int dp) {
        super(context);
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, not the given context: 5 dp at density 2.0 gives a 10
        // px radius.
        radius = dp * density;
    }

    /**
     * outWidth and outHeight are ignored, so the output keeps the source's dimensions.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of matching size when one is available, otherwise allocates.
        // ARGB_8888 keeps alpha, so the area outside the rounded rectangle can stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // The radius in pixels, rounded, is part of the cache key. A 10 px transform gives the
        // class name followed by "10", so different radii are cached apart.
        return getClass().getName() + Math.round(radius);
    }
}

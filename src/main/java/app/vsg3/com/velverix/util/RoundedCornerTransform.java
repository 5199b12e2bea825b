package app.vsg3.com.velverix.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.b.a.c_2;

public class RoundedCornerTransform extends com.bumptech.glide.load.resource.bitmap.e {

    private static float radius;

    public RoundedCornerTransform(Context context) {
        this(context, 5);
    }

    public RoundedCornerTransform(Context context, int dp) {
        super(context);
        float density = Resources.getSystem().getDisplayMetrics().density;
        radius = dp * density;
    }

    @Override
    protected Bitmap a(c_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }


    private static Bitmap roundCorners(c_2 pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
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
    public String a() {
        return getClass().getName() + Math.round(radius);
    }
}

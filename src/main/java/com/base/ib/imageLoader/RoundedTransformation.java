/*
 * A Glide bitmap transformation that redraws each decoded image with rounded corners of one fixed
 * radius, reusing a pooled bitmap when the pool has one of the right size.
 */
package com.base.ib.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 使用自定义的方式处理图片
 */
public class RoundedTransformation extends BitmapTransformation {
    /**
     * Corner radius in pixels, used as both the x and the y radius.
     */
    private float radius = 0f;

    public RoundedTransformation(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * outWidth and outHeight are ignored, so the result always keeps the source bitmap's size.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return roundBitmap(pool, bitmap);
    }

    public Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded rectangle stay
        // transparent. A new bitmap is created when the pool has none of this size.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP would only matter past the edges. The rectangle matches the bitmap exactly, so
        // each pixel is drawn at its own position.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(),
                        bitmap.getHeight()), radius, radius,
                paint);
        return result;
    }

    /**
     * Glide uses this id in cache keys. Because the radius is rounded, 7.6 and 8.4 both give
     * "...RoundedTransformation8" and share cached results.
     */
    @Override
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }
}

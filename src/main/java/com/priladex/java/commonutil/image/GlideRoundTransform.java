/*
 * Glide bitmap transformation that redraws the source onto an equally sized ARGB_8888 bitmap with
 * rounded corners, using a radius converted from dp to pixels when the object is built. equals,
 * hashCode and updateDiskCacheKey all derive from that radius, so Glide treats two instances with
 * equal radius as the same transformation for memory and disk caching.
 */
package com.priladex.java.commonutil.image;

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

import java.security.MessageDigest;

/**
 * 图片圆角显示
 */
public class GlideRoundTransform extends BitmapTransformation {

    private float radius = 0f;
    /**
     * Mixed with the radius in hashCode and the disk cache key, so changing it makes earlier
     * cached results no longer match.
     */
    private static final String ID = "com.jingcai.apps.qualitydev.common.image.impl.uil.GlideRoundTransform";

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Negative dp values are clamped, so the radius is never below zero.
        if (dp<=0){
            dp=0;
        }
        // Uses the system display density: with density 3.0 and the default 4 dp, the radius is 12
        // px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output keeps the source's size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of matching size when available, otherwise allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader supplies the source pixels, so drawing the rounded rectangle fills it with
        // the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }

        GlideRoundTransform other = (GlideRoundTransform) o;
        return this.radius == other.radius;
    }

    @Override
    public int hashCode() {
        return (ID + "_" + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + "_" + radius).getBytes());
    }
}

/*
 * Rounds a bitmap's corners for Glide. The radius is converted from dp to pixels once, at
 * construction; transform paints the source through a BitmapShader into a same-sized ARGB_8888
 * bitmap taken from Glide's pool or newly created. outWidth and outHeight are not used, so the
 * result keeps the source's size.
 */
package com.jalvotro.yikutishu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide bitmap transform that rounds the corners. The radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        // For example, 8 dp at density 2 gives a 16 px radius.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A pooled bitmap of matching size is reused when the pool has one; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the source's size exactly, so the shader maps pixel to pixel and
        // the clamp mode never comes into play.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    /**
     * Glide caches transformed bitmaps under this id, so it names the radius.
     */
    @Override
    public String getId() {
        // The pixel radius is appended, so a 16 px radius gives an id ending in "16.0" and caches
        // separately from other radii.
        return getClass().getName() + radius;
    }
}

/*
 * Wraps Glide loads into an ImageView behind one shared instance. The overloads differ in options:
 * a placeholder and error image with a half-size thumbnail and cross-fade, a plain cross-fade,
 * rounded corners as a bitmap that skips the memory cache, and an Activity version that skips
 * destroyed activities. The Context overloads only log when the context is null.
 */
package com.jalvotro.yikutishu.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.jalvotro.yikutishu.view.GlideRoundTransform;
import com.bumptech.glide.Glide;

/**
 * description: 加载图片工具类
 */

public class GlideLoadUtils {


    public static GlideLoadUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when this holder class is first initialized, on the first getInstance
     * call, and every later call returns that same object.
     */
    private static class GlideLoadUtilsHolder {
        private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();
    }

    private String TAG = "ImageLoader";

    /**
     * 加载图片
     */
    public void glideLoad(Context context, String url, ImageView iv, int placeholderId) {
        if (context != null) {
            // The same drawable id is shown while loading and again on failure; thumbnail(0.5f)
            // first shows a half-size version until the full image arrives.
            Glide.with(context).load(url).error(placeholderId).crossFade().placeholder(placeholderId).thumbnail(0.5f).into(iv);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * 加载图片
     */
    public void glideLoad(Context context, String url, ImageView iv) {
        if (context != null) {
            Glide.with(context).load(url).crossFade().into(iv);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * 加载圆角图片
     */
    public void glideLoad(Context context, String url, ImageView iv, int placeholderId, int roundPx) {
        if (context != null) {
            // asBitmap makes Glide decode to a Bitmap before the rounding transform is applied.
            // skipMemoryCache(true) makes each call decode the image again instead of reusing a
            // cached copy in memory.
            Glide.with(context).load(url).asBitmap().skipMemoryCache(true).error(placeholderId).placeholder(placeholderId).thumbnail(0.5f).transform(new GlideRoundTransform(context, roundPx)).into(iv);
        } else {
            Log.i(TAG, "Picture loading failed,context is null");
        }
    }

    /**
     * 加载图片
     */
    @TargetApi(17)
    public void glideLoad(Activity activity, String url, ImageView iv, int placeholderId) {
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(url).error(placeholderId).crossFade().placeholder(placeholderId).thumbnail(0.5f).into(iv);
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed");
        }
    }
}

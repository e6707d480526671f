package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK (not served by any registry here; sharing is not rebuilt): a
 * share that always goes through. The callback hears onStart and then onResult on the main thread.
 */
public class ShareAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        mainHandler.post(() -> {
            listener.onStart(target);
            listener.onResult(target);
        });
    }
}

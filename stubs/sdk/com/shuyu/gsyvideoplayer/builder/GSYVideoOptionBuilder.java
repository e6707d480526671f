/*
 * Each setter returns the same builder for chaining. Only the thumbnail, url, title, lock flag,
 * callback and lock listener are kept. build passes them to the player's applyOptions in one call,
 * so options set after build do not reach that player.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry here; video is not rebuilt): collects a
 * video's options and applies them to a player. The stand-in player has no touch gestures,
 * rotation sensor, animations or cache, so the switches for those change nothing.
 */
public class GSYVideoOptionBuilder {

    private View thumbImageView;
    private String url;
    private String videoTitle;
    private boolean needLockFull;
    private GSYSampleCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        this.thumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.videoAllCallBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.applyOptions(url, videoTitle, thumbImageView, needLockFull, videoAllCallBack, lockClickListener);
    }
}

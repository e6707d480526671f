package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry here): the player's callbacks with empty
 * defaults, to override as needed. The extra arguments are the video title and the player.
 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}

package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry here; video is not rebuilt).
 */
public class GSYVideoManager {

    /**
     * True when a player had been moved into a separate full-screen window and was put back. This
     * stand-in plays full screen by turning the activity instead, so there is never one to put back.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}

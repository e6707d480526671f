package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry here): told when the full-screen lock
 * button is tapped, with the new lock state.
 */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}

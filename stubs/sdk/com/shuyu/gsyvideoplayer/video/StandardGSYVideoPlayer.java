/*
 * The player is a plain FrameLayout holding a thumbnail container and word buttons, driven by a
 * main-thread timer in place of a media engine. startPlayLogic hides the thumbnail and arms the
 * timer. Pause and release cancel the timer. onConfigurationChanged switches full screen inside
 * this same view, so there is never a second player or window.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Stand-in for GSYVideoPlayer (not served by any registry here; video is not rebuilt): a player
 * that draws no video. It shows the thumbnail, a title, back and full-screen buttons and, in full
 * screen, a lock button. Playing runs for a fixed time and then completes. States: 0 idle,
 * 2 playing, 5 paused, 6 complete.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final long PLAY_DURATION_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable completeRunnable = this::onPlayComplete;
    private FrameLayout thumbContainer;
    private TextView titleTextView;
    private TextView backButton;
    private TextView fullscreenButton;
    private TextView lockButton;

    private int currentState = STATE_NORMAL;
    private String url;
    private String title;
    private boolean needLockFull;
    private boolean full;
    private boolean locked;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        backButton = wordButton(context, "返回");
        topBar.addView(backButton);
        titleTextView = wordButton(context, "");
        titleTextView.setVisibility(View.GONE);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        fullscreenButton = wordButton(context, "全屏");
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        lockButton = wordButton(context, "锁定");
        lockButton.setVisibility(View.GONE);
        // Locking only swaps the label and tells the listener. No touch or control is disabled,
        // whereas the library's lock hides the controls and ignores touches until it is unlocked.
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            lockButton.setText(locked ? "解锁" : "锁定");
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
        addView(lockButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT));
    }

    private static TextView wordButton(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Called by GSYVideoOptionBuilder.build with the options it collected.
     */
    public void applyOptions(String url, String title, View thumbImageView, boolean needLockFull,
                             GSYSampleCallBack callBack, LockClickListener lockClickListener) {
        this.url = url;
        this.title = title;
        this.needLockFull = needLockFull;
        this.callBack = callBack;
        this.lockClickListener = lockClickListener;
        titleTextView.setText(title);
        thumbContainer.removeAllViews();
        if (thumbImageView != null) {
            if (thumbImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) thumbImageView.getParent()).removeView(thumbImageView);
            }
            thumbContainer.addView(thumbImageView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Always this view, since this stub never makes a separate full-window or small-window player.
     * The library returns such a player while one is showing.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Starts playing from the beginning; the video completes after a fixed time.
     */
    public void startPlayLogic() {
        mainHandler.removeCallbacks(completeRunnable);
        currentState = STATE_PLAYING;
        thumbContainer.setVisibility(View.GONE);
        if (callBack != null) {
            callBack.onPrepared(url, title, this);
        }
        // No media is prepared. onPrepared fires at once rather than when the stream is ready, and
        // completion follows PLAY_DURATION_MS (3000 ms) later. Calling this again cancels the
        // pending completion first, so the 3000 ms restart from zero.
        mainHandler.postDelayed(completeRunnable, PLAY_DURATION_MS);
    }

    /**
     * Pausing only cancels the completion timer, and no play position is kept. A later
     * startPlayLogic runs the full 3000 ms again.
     */
    public void onVideoPause() {
        if (currentState == STATE_PLAYING) {
            mainHandler.removeCallbacks(completeRunnable);
            currentState = STATE_PAUSE;
        }
    }

    /**
     * There is no media to free. Release only cancels the completion timer, returns to state 0 and
     * shows the thumbnail again.
     */
    public void release() {
        mainHandler.removeCallbacks(completeRunnable);
        currentState = STATE_NORMAL;
        thumbContainer.setVisibility(View.VISIBLE);
    }

    private void onPlayComplete() {
        currentState = STATE_AUTO_COMPLETE;
        thumbContainer.setVisibility(View.VISIBLE);
        if (callBack != null) {
            callBack.onAutoComplete(url, title, this);
        }
    }

    /**
     * Landscape enters full screen (hiding the action bar and status bar when asked), portrait
     * leaves it and tells the callback.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        // The orientationUtils argument is ignored here. Full screen is this same view with window
        // flags and the action bar changed, whereas the library moves the video into a separate
        // full-screen player.
        boolean landscape = newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape == full) {
            return;
        }
        full = landscape;
        if (hideStatusBar) {
            if (full) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (hideActionBar) {
            showActionBar(activity, !full);
        }
        fullscreenButton.setText(full ? "退出全屏" : "全屏");
        lockButton.setVisibility(full && needLockFull ? View.VISIBLE : View.GONE);
        if (!full) {
            locked = false;
            lockButton.setText("锁定");
            if (callBack != null) {
                callBack.onQuitFullscreen(url, title, this);
            }
        }
    }

    private static void showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                if (show) {
                    supportActionBar.show();
                } else {
                    supportActionBar.hide();
                }
            }
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }
}

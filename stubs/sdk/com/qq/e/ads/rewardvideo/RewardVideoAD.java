package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent GDT ad SDK (not served by any registry here; ads are not rebuilt): a
 * rewarded video that loads at once and, when shown, runs straight through to its reward and
 * close. Every callback arrives on the main thread.
 */
public class RewardVideoAD {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /**
     * Loading gives a fresh, unshown ad.
     */
    public void loadAD() {
        mainHandler.post(() -> {
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * Only type 0, the plain rewarded video, is made here.
     */
    public int getRewardAdType() {
        return 0;
    }

    public void showAD(Activity activity) {
        showAD();
    }

    /**
     * An ad shows once per load; showing before a load or a second time does nothing.
     */
    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        mainHandler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}

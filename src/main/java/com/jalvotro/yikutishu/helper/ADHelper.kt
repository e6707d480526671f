/*
 * Requests and plays a rewarded video ad: showAD only starts a load, and the SDK's onADLoad
 * callback then calls doShowAD to play it. The RewardVideoAD is built at construction with this
 * object as its listener. Reward and error callbacks are forwarded to adListener, which must be
 * set before loading to receive them; the other callbacks do nothing.
 */
package com.jalvotro.yikutishu.helper

import android.app.Activity
import android.content.Context

import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class ADHelper(private val context: Context): RewardVideoADListener{

    companion object {
        private const val POS_ID = "6001139774811542"
    }
    private var rewardVideoAD: RewardVideoAD? = RewardVideoAD(context, POS_ID, this)
    var adListener: ADListener? = null

    fun showAD() {
        rewardVideoAD?.loadAD()
    }

    private fun doShowAD() {
        // Only ad type 0 is shown; any other type is reported as a failure
        if (rewardVideoAD?.rewardAdType == 0) {
            // An ad that has already been played is not shown again; showAD starts a fresh load,
            // whose onADLoad comes back here.
            if (rewardVideoAD == null || rewardVideoAD!!.hasShown()) {
                showAD()
            } else {
                // An Activity context uses the showAD(Activity) overload; any other context uses
                // the no-argument one.
                if (context is Activity) {
                    rewardVideoAD?.showAD(context)
                } else {
                    rewardVideoAD?.showAD()
                }
            }
        } else {
            adListener?.onGetRewardFailed()
        }
    }

    override fun onADLoad() {
        doShowAD()
    }

    override fun onVideoCached() {

    }

    override fun onADShow() {

    }

    override fun onADExpose() {

    }

    override fun onReward() {
        LogUtil.e("获得奖励")
        adListener?.onGetReward()
    }

    override fun onADClick() {

    }

    override fun onVideoComplete() {

    }

    override fun onADClose() {

    }

    override fun onError(error: AdError?) {
        adListener?.onGetRewardFailed()
    }

    interface ADListener {
        fun onStartLoadAd()
        fun onGetReward()
        fun onGetRewardFailed()
    }
}

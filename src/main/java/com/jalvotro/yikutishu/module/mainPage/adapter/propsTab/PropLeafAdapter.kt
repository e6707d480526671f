/*
 * Binds LeafPropBean items into a two-column grid. Type 0 items are priced purchases, and every
 * other type is an ad item gated by a countdown. The countdown state lives in the adapter rather
 * than in a row. When seconds remain, convert calls showAdCountDownTime, which runs a one-second
 * RxJava timer. The timer records the remaining seconds and re-enables ad taps when it completes.
 * PropLeafListener is told about taps and about the countdown's end, and mCompositeDisposable
 * holds the running timer so that a restart or a detach can stop it.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.propsTab

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.AmountUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 *@Description : 道具 - 绿叶功能 - 适配器
 */
class PropLeafAdapter(private val mCtx: Context, private val leafPropAdCountDownTime: Int, dataList: MutableList<LeafPropBean>)
    : BaseQuickAdapter<LeafPropBean, BaseViewHolder>(R.layout.layout_item_prop_leaf_detail, dataList) {

    interface PropLeafListener {
        // 点击购买或广告
        fun onClickLeafProp(position: Int, leafPropBean: LeafPropBean)
        // 在使用广告道具时广告倒计时结束
        fun onAdCountDownFinish()
    }

    /**
     * Holds at most one timer subscription, because showAdCountDownTime clears it before
     * subscribing again.
     */
    private val mCompositeDisposable = CompositeDisposable()
    var onPropLeafListener: PropLeafListener? = null
    private val TAG = "PropLeafAdapter"

    // 是否允许点击 广告道具(用于广告冷却逻辑)
    private var isAllowClick = true

    // Seconds still left on the ad countdown, kept across rebinds of this adapter.
    private var mAdRemainingTime = leafPropAdCountDownTime

    override fun convert(helper: BaseViewHolder?, bean: LeafPropBean?) {
        if (helper == null || bean == null) return

        // Positions 0 and 1 make up the grid's top row, so both drop their top margin.
        if (helper.layoutPosition == 0 || helper.layoutPosition == 1) {// 顶部第一行
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.topMargin = 0
            helper.itemView.layoutParams = layoutParams
        }

        // Odd positions form the right column and lose their right margin, while even positions
        // form the left column and lose their left margin. For example, position 3 sits on the
        // right and position 4 on the left.
        if (helper.layoutPosition % 2 == 1) {// 右边
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.rightMargin = 0
            helper.itemView.layoutParams = layoutParams
        } else if (helper.layoutPosition % 2 == 0) { // 左边
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.leftMargin = 0
            helper.itemView.layoutParams = layoutParams
        }

        helper.setText(R.id.id_tv_leaf_num, bean.priceLabel)

        // 广告绿叶道具
        if (bean.type != 0) {

            // Ad items show no price.
            helper.setGone(R.id.id_tv_price, false)

            // 广告倒计时中
            if (mAdRemainingTime > 0) {
                // While seconds remain, the countdown text is shown and the ad layout is hidden.
                helper.setGone(R.id.id_tv_ad_count_down_time, true)
                        .setGone(R.id.id_ad_layout, false)
                // Each ad row bound while time remains restarts the timer from mAdRemainingTime.
                // Because every tick updates that field, a rebind resumes near the current second
                // rather than from leafPropAdCountDownTime.
                showAdCountDownTime(helper)
            } else {
                helper.setGone(R.id.id_tv_ad_count_down_time, false)
                        .setGone(R.id.id_ad_layout, true)
                // Once the countdown reaches 0, ad taps are allowed again.
                isAllowClick = true
            }

        } else { // 普通绿叶道具
            helper.itemView.isClickable = true
            helper.setGone(R.id.id_ad_layout, false)
                    .setGone(R.id.id_tv_price, true)
                    .setText(R.id.id_tv_price, "¥" + AmountUtils.changeF2Y(bean.price))
        }

        // Taps on type 0 items always pass through. Ad taps pass only while isAllowClick is true,
        // which is false from the start of a countdown until onComplete.
        helper.itemView.click {
            if (bean.type == 0) {
                onPropLeafListener?.onClickLeafProp(helper.layoutPosition, bean)
            } else {
                if (isAllowClick) {
                    onPropLeafListener?.onClickLeafProp(helper.layoutPosition, bean)
                }
            }
        }
    }

    /**
     * 处理广告倒计时UI
     */
    private fun showAdCountDownTime(helper: BaseViewHolder?) {
        // Blocks ad taps for the whole countdown.
        isAllowClick = false
        // Clearing the earlier timer first stops two timers from writing mAdRemainingTime at the
        // same time.
        mCompositeDisposable.clear()
        val countDownTime = mAdRemainingTime
        LogUtil.e(TAG, "绿叶道具 - 广告总倒计时 -> $leafPropAdCountDownTime")

        helper?.setTextColor(R.id.id_tv_ad_count_down_time, ContextCompat.getColor(mCtx, R.color.color_70788c))

        //获取连续的时间 秒级
        Observable.interval(1, TimeUnit.SECONDS)
                .take(countDownTime + 1L)
                .flatMap {
                    // take(countDownTime + 1) emits countDownTime down to 0. For example, with 3
                    // seconds the ticks 0 to 3 map to 3, 2, 1, 0, the first arriving after one
                    // second, and then the stream completes.
                    Observable.just(countDownTime - it.toInt())
                }
                .compose(RxSchedulers.applyDefaultSchedulers())
                .subscribe(object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription lets clear() cancel this timer.
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(t: Int) {
                        // Saving each tick lets a later rebind resume from it. The last emission
                        // sets the field to 0, so the next bind shows the ad layout.
                        mAdRemainingTime = t
                        helper?.setText(R.id.id_tv_ad_count_down_time, "${UIUtils.secToTime(t)}后可用")
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        // helper is the holder from the bind that started this timer. Completion
                        // hides the countdown text, re-enables taps and restores the colour.
                        helper?.setGone(R.id.id_tv_ad_count_down_time, false)
                        isAllowClick = true
                        helper?.setTextColor(R.id.id_tv_ad_count_down_time, ContextCompat.getColor(mCtx, R.color.white))
                        // PropItemAdapter relays this call as onLeafPropAdCountDownFinish.
                        onPropLeafListener?.onAdCountDownFinish()
                    }

                })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops the timer when the adapter leaves its RecyclerView, for instance when
        // PropItemAdapter installs a new leaf adapter on rebind.
        mCompositeDisposable.clear()
    }

}

/*
 * Declares the callback the daily-target presenter invokes after the target changes.
 */
package com.jalvotro.yikutishu.module.setDailyTarget.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView

interface SetDailyTargetView : IBaseMvpView {

    /** 切换目标成功回调 */
    fun onChangeTargetSuccess()

}

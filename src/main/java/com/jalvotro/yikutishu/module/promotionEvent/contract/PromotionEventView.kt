/*
 * Callbacks the presenter uses to give the view the loaded event or an optional error message.
 */
package com.jalvotro.yikutishu.module.promotionEvent.contract

import com.jalvotro.yikutishu.libBase.PromotionEventBean
import com.jalvotro.yikutishu.libBase.base.IBaseMvpView

interface PromotionEventView:IBaseMvpView {
    fun onLoadRemoteDataSuccess(promotionEventBean: PromotionEventBean)

    fun onLoadRemoteDataFailed(msg:String?)
}

/*
 * Declares the two sides of the props screen. The presenter loads the card and leaf prop lists,
 * buys card props and claims a leaf ad reward. The view receives every result through the
 * callbacks below.
 */
package com.jalvotro.yikutishu.module.mainPage.contract

import android.arch.lifecycle.LifecycleOwner
import com.jalvotro.yikutishu.libBase.bean.PayPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean

interface PropsContract {
    interface Presenter {
        fun requestData()
        fun toBuyPropCard(cardPropBean: CardPropBean)
        fun toBuyPropLeaf(leafPropBean: LeafPropBean)
        fun requestLeafAdReward()
    }

    interface View {
        /**
         * leafPropAdCountDownTime is -1 whenever no countdown applies, for example when the leaf
         * list is empty or the countdown request fails.
         */
        fun onResponseDataSuccess(
            cardPropList: List<CardPropBean>, leafPropList: List<LeafPropBean>,
            leafPropAdCountDownTime: Int
        )

        fun onResponseDataFailed(msg: String)
        fun onResponseBuyPropSuccess(
            payPropBean: PayPropBean,
            userBuyCardPropBean: CardPropBean
        )

        fun onResponseBuyPropFailed(msg: String)

        /**
         * Presenters bind their Rx subscriptions to this owner through RxLife.
         */
        val lifecycleOwner: LifecycleOwner
    }
}

package com.jalvotro.yikutishu.module.mainPage.adapter.propsTab

import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean

/**
 *@Description : 道具 - 业务事件回调
 */
interface PropsControlListener {

    // 点击卡片道具
    fun onClickCardProp(position: Int, cardPropBean: CardPropBean)

    // 点击绿叶道具
    fun onClickLeafProp(position: Int, leafPropBean: LeafPropBean)

    // 绿叶广告道具倒计时结束
    fun onLeafPropAdCountDownFinish()
}

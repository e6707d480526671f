/*
 * Binds each CardPropBean to one row of a vertical card list and styles the row by the bean's
 * type. convert strips the first row's top margin, fills the colours, texts and icon for type 1 or
 * type 2, and installs a tap handler. The tap handler reads onClickListener only when the row is
 * tapped, so the listener can be set after the adapter is built.
 */
package com.jalvotro.yikutishu.module.mainPage.adapter.propsTab

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *@Description : 道具 - 卡片功能 - 适配器
 */
class PropCardAdapter(val mCtx: Context, dataList: MutableList<CardPropBean>)
    : BaseQuickAdapter<CardPropBean, BaseViewHolder>(R.layout.layout_item_prop_card, dataList) {

    /**
     * Tap callback for a card row. PropItemAdapter implements it and relays the tap to
     * PropsControlListener.
     */
    interface ClickListener {
        fun onClickCardProp(position: Int, cardPropBean: CardPropBean)
    }

    /**
     * While this is null, taps on a row do nothing.
     */
    var onClickListener: ClickListener? = null

    override fun convert(helper: BaseViewHolder?, bean: CardPropBean?) {

        // BaseQuickAdapter hands in nullable arguments, and nothing is bound when either one is
        // null.
        if (helper == null || bean == null) return

        if (helper.layoutPosition == 0) {
            // 第一个移除top的margin
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            // Every other row keeps the layout's top margin, so gaps appear only between rows and
            // not above the list.
            layoutParams.topMargin = 0
            helper.itemView.layoutParams = layoutParams
        }

        // Only types 1 and 2 are styled. A bean of any other type leaves those views as they
        // already are.
        when (bean.type) {
            1 -> {// 体力卡
                // The label embeds the price. For example, a price of 5 gives "体力卡（5绿叶）".
                helper.setBackgroundRes(R.id.id_icon_bg, R.drawable.selector_prop_card_blue)
                        .setBackgroundRes(R.id.id_tv_buy, R.drawable.selector_prop_card_buy_btn_bg_blue)
                        .setText(R.id.id_tv_type_and_price, "体力卡（${bean.price}绿叶）")
                        .setTextColor(R.id.id_tv_type_and_price, Color.parseColor("#2eb1f3"))
                        .setText(R.id.id_tv_text1, "恢复1点体力")
                        .setText(R.id.id_tv_text2, "购买的体力无上限限制")
                        .setImageResource(R.id.id_iv_icon, R.drawable.img_card_prop_strength_icon)
            }

            2 -> {// 补签卡
                helper.setBackgroundRes(R.id.id_icon_bg, R.drawable.selector_prop_card_orange)
                        .setBackgroundRes(R.id.id_tv_buy, R.drawable.selector_prop_card_buy_btn_bg_orange)
                        .setText(R.id.id_tv_type_and_price, "补签卡（${bean.price}绿叶）")
                        .setTextColor(R.id.id_tv_type_and_price, Color.parseColor("#ffae00"))
                        .setText(R.id.id_tv_text1, "补签一次最近的每日目标")
                        .setText(R.id.id_tv_text2, "购买即为使用")
                        .setImageResource(R.id.id_iv_icon, R.drawable.img_card_prop_resign_icon)
            }
        }

        // Each bind replaces the row's previous listener. layoutPosition is read at tap time, so
        // it reports the row's current place.
        helper.itemView.setOnClickListener {
            onClickListener?.onClickCardProp(helper.layoutPosition, bean)
        }
    }

}

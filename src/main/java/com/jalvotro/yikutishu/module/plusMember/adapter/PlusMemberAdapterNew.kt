/*
 * Binds each sales plan to a membership list row. Each row shows the price, an optional
 * struck-through second price, a day or month label and a badge chosen by quantity. Tapping a row
 * hands its plan to clickToPayListener, and nothing happens on a tap while the listener is null.
 */
package com.jalvotro.yikutishu.module.plusMember.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.SalesBean
import com.jalvotro.yikutishu.utils.AmountUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PlusMemberAdapterNew(
        val mCtx: Context,
        dataList: List<SalesBean.DataBean>,
) : BaseQuickAdapter<SalesBean.DataBean, BaseViewHolder>(R.layout.item_plus_member_list, dataList) {

    var clickToPayListener: ClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, bean: SalesBean.DataBean?) {
        if (null != helper && null != bean) {
            // Prices are converted to Long and formatted by AmountUtils.changeF2Y before the
            // currency sign is prefixed.
            helper.setText(R.id.tv_plus_price_1, "¥ " + AmountUtils.changeF2Y(bean.price.toLong()))
            // A positive strickout shows the second price with the strike-through paint flag; zero
            // or below takes the other setGone branch.
            if (bean.strickout > 0) {
                helper.setGone(R.id.tv_plus_price_2, true)
                val tv2 = helper.getView<TextView>(R.id.tv_plus_price_2)
                tv2.text = "¥ " + AmountUtils.changeF2Y(bean.strickout.toLong())
                tv2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                helper.setGone(R.id.tv_plus_price_2, false)
            }

            // A units value of 0 labels quantity in days; any other units value labels it in
            // months.
            if (bean.units == 0) {
                helper.setText(R.id.tv_plus_day, bean.quantity.toString() + "日 PLUS会员")
            } else {
                helper.setText(R.id.tv_plus_day, bean.quantity.toString() + "月 PLUS会员")
            }

            // Only 30 and 90 have their own badge; any other quantity, such as 12 or 180, gets the
            // 365 badge.
            when (bean.quantity) {
                30 -> helper.setBackgroundRes(R.id.iv_member_day, R.mipmap.icco_day_30)
                90 -> helper.setBackgroundRes(R.id.iv_member_day, R.mipmap.icco_day_90)
                else -> helper.setBackgroundRes(R.id.iv_member_day, R.mipmap.icco_day_365)
            }

            // The listener is read when the click happens, so one set after binding still receives
            // the tap.
            helper.itemView.setOnClickListener {
                clickToPayListener?.onClickToPay(bean)
            }
        }
    }

    interface ClickListener {

        fun onClickToPay(bean: SalesBean.DataBean)
    }
}

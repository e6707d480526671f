/*
 * Binds each month clock-in reward row. It sets the row's label and a reward summary, picks a tag
 * image and colours from the bean's tag and state, and styles the claim button by state. Only rows
 * in state 1 get a click handler, which forwards the bean to clickListener. Because rows are
 * recycled, the handler is removed from rows in any other state.
 */
package com.jalvotro.yikutishu.module.studyClockIn.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.StudyClockInMonthRewardDetailBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MonthClockInRewardAdapter(
    private val mCtx: Context,
    dataList: List<StudyClockInMonthRewardDetailBean>
) : BaseQuickAdapter<StudyClockInMonthRewardDetailBean, BaseViewHolder>(
    R.layout.layout_item_study_clock_in_month_reward,
    dataList
) {

    /**
     * The host implements this to act when the claim button of a claimable reward is tapped.
     */
    interface OnClickListener {
        fun onClickGetReward(bean: StudyClockInMonthRewardDetailBean)
    }

    /**
     * This stays null until the host assigns it, and taps do nothing until then.
     */
    var clickListener: OnClickListener? = null

    /**
     * If either the holder or the bean is null, the row is left unbound.
     */
    override fun convert(helper: BaseViewHolder?, bean: StudyClockInMonthRewardDetailBean?) {
        bean?.let {
            helper?.run {
                val tvTitle = getView<TextView>(R.id.id_tv_title)
                val tvContent = getView<TextView>(R.id.id_tv_content)
                val tvGet = getView<TextView>(R.id.id_tv_get)

                setText(R.id.id_tv_title, bean.label)
                // With coin 10 and taskChances 1, the text becomes "奖励：绿叶+10、补卡+1". With
                // taskChances 0, the second part is dropped, giving "奖励：绿叶+10".
                val content = StringBuilder()
                content.append("奖励：")
                content.append("绿叶+" + bean.rewardBean.coin)
                if (bean.rewardBean.taskChances != 0) {
                    content.append("、补卡+" + bean.rewardBean.taskChances)
                }
                setText(R.id.id_tv_content, content.toString())

                // State 0, shown as not reached below, uses the lighter title colour. Every other
                // state uses the darker one.
                setTextColor(
                    R.id.id_tv_title,
                    ContextCompat.getColor(
                        mCtx,
                        if (bean.state == 0) R.color.color_70788c
                        else R.color.color_333d40
                    )
                )

                // Chooses the tag image from one of five tag values, using the disable drawable
                // for state 0 and the enable drawable otherwise. Any other tag leaves the image
                // view as it was, so a recycled row keeps its previous image.
                when (bean.tag) {
                    "2" -> {
                        setImageResource(
                            R.id.id_iv_tag, if (bean.state == 0)
                                R.drawable.img_study_clock_in_month_reward_tag_2_disable
                            else R.drawable.img_study_clock_in_month_reward_tag_2_enable
                        )
                    }
                    "5" -> {
                        setImageResource(
                            R.id.id_iv_tag, if (bean.state == 0)
                                R.drawable.img_study_clock_in_month_reward_tag_5_disable
                            else R.drawable.img_study_clock_in_month_reward_tag_5_enable
                        )
                    }
                    "7" -> {
                        setImageResource(
                            R.id.id_iv_tag, if (bean.state == 0)
                                R.drawable.img_study_clock_in_month_reward_tag_7_disable
                            else R.drawable.img_study_clock_in_month_reward_tag_7_enable
                        )
                    }
                    "15" -> {
                        setImageResource(
                            R.id.id_iv_tag, if (bean.state == 0)
                                R.drawable.img_study_clock_in_month_reward_tag_15_disable
                            else R.drawable.img_study_clock_in_month_reward_tag_15_enable
                        )
                    }
                    "月" -> {
                        setImageResource(
                            R.id.id_iv_tag, if (bean.state == 0)
                                R.drawable.img_study_clock_in_month_reward_tag_yue_disable
                            else R.drawable.img_study_clock_in_month_reward_tag_yue_enable
                        )
                    }
                }

                // Sets the button text, text colour and background for state 0 (not reached), 1
                // (claimable) and 2 (claimed). Any other state leaves all three as the recycled
                // view had them.
                when (bean.state) {
                    0 -> {//未达成
                        setText(R.id.id_tv_get, "未达成")
                        setTextColor(
                            R.id.id_tv_get,
                            ContextCompat.getColor(
                                mCtx,
                                R.color.color_80ffffff
                            )
                        )
                        setBackgroundRes(
                            R.id.id_tv_get,
                            R.drawable.selector_study_clock_in_get_reward_btn_unvalid_bg
                        )
                    }

                    1 -> {//可领取
                        setText(R.id.id_tv_get, "领取")
                        setTextColor(
                            R.id.id_tv_get,
                            ContextCompat.getColor(mCtx, R.color.white)
                        )
                        setBackgroundRes(
                            R.id.id_tv_get,
                            R.drawable.selector_study_clock_in_get_reward_btn_unget_bg
                        )

                    }

                    2 -> {//已领取
                        setText(R.id.id_tv_get, "已领取")
                        setTextColor(
                            R.id.id_tv_get,
                            ContextCompat.getColor(mCtx, R.color.white)
                        )
                        setBackgroundRes(
                            R.id.id_tv_get,
                            R.drawable.selector_study_clock_in_get_reward_btn_getted_bg
                        )
                    }
                }
                // Only a claimable row reacts to taps. Holders are reused, so without clearing the
                // listener, a row that was claimable earlier would still report a tap after its
                // state changes.
                if (bean.state == 1) {
                    tvGet.click {
                        clickListener?.onClickGetReward(bean)
                    }
                } else {
                    tvGet.setOnClickListener(null)
                }
            }
        }
    }

}

/*
 * Binds each EmailBean into one list row: title, body, a control button, a remaining-days label
 * and a reward line. The button's label, its background and which labels are visible all follow
 * showState. When showState is 0 the row offers a claim and lists the rewards as styled HTML. For
 * any other value it offers deletion and shows the days left before automatic removal. Taps on the
 * control are passed to the listener that the owner sets, so the adapter never acts on an email
 * itself.
 */
package com.jalvotro.yikutishu.module.email.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.EmailBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class EmailAdapter(
        private val mCtx: Context,
        dataList: List<EmailBean>
) : BaseQuickAdapter<EmailBean, BaseViewHolder>(R.layout.layout_item_email, dataList) {

    /**
     * Set by the owner after construction; while it is null, taps on the control button do nothing
     * because of the safe call.
     */
    var listener: Listener? = null

    interface Listener {
        fun onClickControlView(bean: EmailBean)
    }

    /**
     * The library passes nullable arguments, so a missing holder or item returns before any view
     * is touched.
     */
    override fun convert(helper: BaseViewHolder?, bean: EmailBean?) {
        if (null == helper || null == bean) {
            return
        }

        // An empty title or body is written as "", so a recycled row never keeps the previous
        // item's text.
        helper.setText(R.id.id_tv_title, if (!TextUtils.isEmpty(bean.title)) bean.title else "")
        helper.setText(R.id.id_tv_email_content, if (!TextUtils.isEmpty(bean.content.body)) bean.content.body else "")

        // A showState of 0 gives the claim label and hides the remaining-days view, since
        // setGone(id, false) hides it. Every other value gives the delete label and shows the days
        // left.
        if (bean.showState == 0) {
            helper.setText(R.id.id_tv_control_text, "领取")
            helper.setBackgroundRes(R.id.id_tv_control_text, R.drawable.selector_task_state_can_get_bg)
            helper.setGone(R.id.id_tv_remain_time, false)
        } else {
            helper.setText(R.id.id_tv_control_text, "删除")
            helper.setBackgroundRes(R.id.id_tv_control_text, R.drawable.selector_task_state_uncomplete_bg)
            helper.setGone(R.id.id_tv_remain_time, true)
            helper.setText(R.id.id_tv_remain_time, "剩余" + bean.autoDeleteRestDay + "天")
        }

        val rewards = bean.rewards

        // Null and empty rewards both clear the text, but they leave the view's visibility as it
        // was.
        if (null == rewards) {
            helper.setText(R.id.id_tv_reward_content, "")
        } else {
            if (rewards.isEmpty()) {
                helper.setText(R.id.id_tv_reward_content, "")
            } else {
                // Rewards are written out only for claimable rows; for any other state the reward
                // view is hidden.
                if (bean.showState == 0) {
                    val builder = StringBuilder()
                            .append("<font color='#333d40'><b>").append("奖励:").append("</b></font>")

                    for (i in rewards.indices) {
                        // This bean is the reward entry and shadows the email bean, but only
                        // inside the loop.
                        val bean = rewards[i]

                        when (bean.tag) {
                            "coin" -> {
                                builder.append("<font color='#43a408'>").append(bean.label).append("+").append(bean.value).append("</font>")
                            }
                            "stamina" -> {
                                builder.append("<font color='#43a408'>").append(bean.label).append("+").append(bean.value).append("</font>")
                            }
                            "leaguers" -> {
                                // A "leaguers" entry prints a fixed text plus value and a day
                                // suffix instead of its label; every other tag prints label+value.
                                builder.append("<font color='#43a408'>").append("PLUS会员").append(bean.value).append("天").append("</font>")
                            }
                            else -> {
                                builder.append("<font color='#43a408'>").append(bean.label).append("+").append(bean.value).append("</font>")
                            }
                        }

                        // The separator is skipped after the last entry, so three rewards get two
                        // separators.
                        if (i != rewards.size - 1) {
                            builder.append("<font color='#333d40'>").append("、").append("</font>")
                        }
                    }

                    // Html.fromHtml turns the font and bold tags into styled spans on the
                    // TextView.
                    helper.setText(R.id.id_tv_reward_content, Html.fromHtml(builder.toString()))
                    helper.setGone(R.id.id_tv_reward_content, true)
                } else {
                    helper.setGone(R.id.id_tv_reward_content, false)
                }
            }
        }

        // The block is set again on each bind, so the tap always sends the email that this row
        // currently shows.
        helper.getView<View>(R.id.id_tv_control_text).click {
            listener?.onClickControlView(bean)
        }
    }
}

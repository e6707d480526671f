/*
 * Shows weekly tasks with the same item layout and binding steps as the grow-task list, and
 * forwards claim taps through its own Listener typed to WeeklyTaskBean. convert sets the title
 * when a label is present, the reward amount and a progress counter for multi-step tasks, then
 * colours and labels the claim button by state. The click handler forwards only rows whose state
 * is 1.
 */
package com.jalvotro.yikutishu.module.task.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.WeeklyTaskBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WeeklyTaskAdapter(
  private val mCtx: Context,
  dataList: MutableList<WeeklyTaskBean>
) : BaseQuickAdapter<WeeklyTaskBean, BaseViewHolder>(
  R.layout.layout_item_task, dataList
) {

  /**
   * Stays null until the owning screen assigns it. Until then, claim taps do nothing.
   */
  var listener: Listener? = null

  override fun convert(
    helper: BaseViewHolder?,
    bean: WeeklyTaskBean?
  ) {
    if (helper == null || bean == null) {
      return
    }
    bean.label?.let {
      helper.setText(R.id.id_tv_title, it)
    }
    helper.setText(
      R.id.id_tv_reward, "奖励：绿叶+${bean.coins}"
    )

    val tvGetReward =
      helper.getView<TextView>(R.id.id_tv_get_reward_content)
    // With target 7 and value 2 the progress view is shown as "(2/7)". When target is 1 or less,
    // the view is set to GONE.
    if (bean.target > 1) {
      helper.setGone(R.id.id_tv_progress, true)
        .setText(
          R.id.id_tv_progress,
          "(" + bean.value + "/" + bean.target + ")"
        )
    } else {
      helper.setGone(R.id.id_tv_progress, false)
    }
    // 0: not completed, 1: reward can be claimed, 2: reward claimed
    when (bean.state) {
      0 -> {
        tvGetReward.setTextColor(Color.parseColor("#80ffffff"))
        tvGetReward.text = "未完成"
        tvGetReward.setBackgroundResource(R.drawable.selector_task_state_uncomplete_bg)
      }
      1 -> {
        tvGetReward.setTextColor(Color.parseColor("#ffffff"))
        tvGetReward.text = "可领取"
        tvGetReward.setBackgroundResource(R.drawable.selector_task_state_can_get_bg)
      }
      2 -> {
        tvGetReward.setTextColor(Color.parseColor("#ffffff"))
        tvGetReward.text = "已领取"
        tvGetReward.setBackgroundResource(R.drawable.selector_task_state_can_getted_bg)
      }
    }
    // The bean's state is read when the tap happens, not when the row is bound. Rows in states 0
    // and 2 swallow the tap.
    tvGetReward.click {
      if (bean.state != 1) {
        return@click
      }
      listener?.onClick(bean)
    }
  }

  interface Listener {
    fun onClick(bean: WeeklyTaskBean)
  }
}

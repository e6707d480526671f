/*
 * Fills one day cell in a week strip of practice targets, showing a weekday label, one of three
 * status views and a link line to the following day. Each cell reads its neighbour from the
 * adapter's data list, so list order defines which days look continuous.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.dialog.adapter

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.TargetBean
import com.jalvotro.yikutishu.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MedalPopDialogPracticeWeekAdapter(dataList: MutableList<TargetBean.DataBean.PreTargetedBean>) : BaseQuickAdapter<TargetBean.DataBean.PreTargetedBean, BaseViewHolder>(R.layout.layout_item_medal_pop_practice_day, dataList) {

    override fun convert(helper: BaseViewHolder?, bean: TargetBean.DataBean.PreTargetedBean?) {
        helper?:return
        bean?:return

        // Weekday codes "1" through "7" map to Monday through Sunday; any other value sets no
        // text.
        when (bean.getWeekday()) {
            "1" -> helper.setText(R.id.id_tv_day, "一")
            "2" -> helper.setText(R.id.id_tv_day, "二")
            "3" -> helper.setText(R.id.id_tv_day, "三")
            "4" -> helper.setText(R.id.id_tv_day, "四")
            "5" -> helper.setText(R.id.id_tv_day, "五")
            "6" -> helper.setText(R.id.id_tv_day, "六")
            "7" -> helper.setText(R.id.id_tv_day, "日")
        }
        // Hides all three status views first so exactly one is shown after the branches below,
        // even when a recycled holder still shows a previous item's view.
        helper.setVisible(R.id.id_get_not_seq_view, false).setVisible(R.id.id_get_seq_view, false).setVisible(R.id.id_not_get_view, false)
        // A cell whose date equals today's short date string always shows the today view, whatever
        // its targeted flag is.
        if (bean.getDate().equals(StringUtils.getStringDateShort())) {
            helper.setVisible(R.id.id_get_not_seq_view, true)
        } else {
            if (bean.isTargeted) {
                helper.setVisible(R.id.id_get_seq_view, true)
            } else {
                helper.setVisible(R.id.id_not_get_view, true)
            }
        }
        // The last item has no successor, so its link view is hidden. Earlier items show
        // the link only when both they and the next item are targeted.
        if (helper.layoutPosition < data.size - 1) {
            val nextContinuousBean = data.get(helper.layoutPosition + 1)
            if (bean.isTargeted && nextContinuousBean.isTargeted) {
                helper.setVisible(R.id.id_seq_link_view, true)
            } else {
                helper.setVisible(R.id.id_seq_link_view, false)
            }
        } else {
            helper.setVisible(R.id.id_seq_link_view, false)
        }

    }
}

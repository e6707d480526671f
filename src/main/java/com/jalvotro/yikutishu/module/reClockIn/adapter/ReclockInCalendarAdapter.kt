/*
 * Binds one month's CalendarBean items into calendar cells. Each cell shows the day and weekday,
 * then uses monthShowState to choose which status views and which background to display. The same
 * state decides which Listener callback an item click triggers. Year and month are fixed for the
 * adapter's lifetime, and each bean supplies only the day.
 */
package com.jalvotro.yikutishu.module.reClockIn.adapter

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.DateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReclockInCalendarAdapter(private val year:Int,private val month:Int,dataList: MutableList<CalendarBean>) :
    BaseQuickAdapter<CalendarBean, BaseViewHolder>(R.layout.layout_item_reclock_in_detail,dataList) {

    private val TAG = "ReclockInCalendarAdapter"

    override fun convert(helper: BaseViewHolder?, bean: CalendarBean?) {
        // The base adapter types both arguments as nullable, so a null holder or bean binds
        // nothing.
        if(helper==null || bean==null) {
            return
        }
        helper.setText(R.id.id_tv_day, bean.date)
        val yearStr = "${year}"
        val monthStr = String.format("%02d",month)
        // bean.date must parse as an integer, or toInt throws NumberFormatException. For example,
        // month 3 becomes "03" and date "7" becomes "07", giving a yyyy-MM-dd string.
        val dayStr  = String.format("%02d", bean.date.toInt())
        val dateStr = "${yearStr}-${monthStr}-${dayStr}"

        // getDayOfWeekString below maps 0 to Sunday through 6 to Saturday.
        val weekDay = DateUtil.getDayOfWeekByDate(dateStr)
        helper.setText(R.id.id_tv_weekday, getDayOfWeekString(weekDay))
        // View holders are recycled, so every state view is hidden first. Otherwise markers from a
        // cell's previous binding would stay visible.
        helper.setGone(R.id.id_tv_do_reclock_in,false)
            .setGone(R.id.id_bottom_state_layout,false)
            .setGone(R.id.id_tv_do_today_unclock_in,false)
            .setGone(R.id.id_tv_can_get,false)
            .setGone(R.id.id_reget_layout,false)
            .setGone(R.id.id_tv_extra_get,false)
            .setGone(R.id.id_iv_dui_hao,false)
            .setGone(R.id.id_tv_already_get,false)
        // Every state except 1 also shows the bottom state layout plus its own marker. States 3
        // and 7 render identically, and 8 and 9 share one branch. An unrecognised value is only
        // logged.
        when(bean.monthShowState) {
            1 -> {
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray)
            }
            2 -> {
                helper.setGone(R.id.id_tv_do_today_unclock_in,true)
                    .setGone(R.id.id_bottom_state_layout,true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray)
            }
            3 -> {
                helper.setGone(R.id.id_bottom_state_layout,true)
                    .setGone(R.id.id_tv_can_get, true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray)
            }
            4 -> {
                helper.setGone(R.id.id_bottom_state_layout,true)
                    .setGone(R.id.id_reget_layout, true)
                // State 4 is the only state that uses the red-side background.
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray_red_side)
            }
            5 -> {
                helper.setGone(R.id.id_iv_dui_hao,true)
                    .setGone(R.id.id_bottom_state_layout,true)
                    .setGone(R.id.id_tv_extra_get, true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gold)
            }
            6 -> {
                helper.setGone(R.id.id_bottom_state_layout,true)
                    .setGone(R.id.id_tv_do_reclock_in, true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray)
            }
            7 -> {
                helper.setGone(R.id.id_bottom_state_layout,true)
                    .setGone(R.id.id_tv_can_get, true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gray)
            }
            8, 9 -> {
                helper.setGone(R.id.id_iv_dui_hao,true)
                    .setGone(R.id.id_bottom_state_layout, true)
                    .setGone(R.id.id_tv_already_get, true)
                helper.itemView.setBackgroundResource(R.drawable.selector_item_detail_reclock_in_bg_gold)
            }
            else -> {
                LogUtil.e(TAG,"其他状态:${bean.monthShowState}")
            }
        }
        // The click handler is replaced on each bind so that it captures this bean and dateStr.
        // Only states 3 and 7 (reward with date), 4 (re-get, no date) and 6 (re-clock-in) respond.
        // The listener is read at click time, so it can be assigned after binding.
        helper.itemView.click {
            LogUtil.e(TAG,"state:${bean.monthShowState}")
            when(bean.monthShowState) {
                3 -> {
                    listener?.onClickGetReward(bean,dateStr)
                }
                7 -> {
                    listener?.onClickGetReward(bean,dateStr)
                }
                4 -> {
                    listener?.onClickReGetReward(bean)
                }
                6 -> {
                    listener?.onClickReclockIn(bean,dateStr)
                }
            }
        }
    }


    /**
     * Values outside 0..6 yield an empty label.
     */
    private fun getDayOfWeekString(num: Int):String {
        val str = when(num) {
            0 -> "周日"
            1 -> "周一"
            2 -> "周二"
            3 -> "周三"
            4 -> "周四"
            5 -> "周五"
            6 -> "周六"
            else -> ""
        }
        return str
    }

    /**
     * While this is null, item clicks are ignored.
     */
    var listener:Listener? = null
    /**
     * 点击回调
     */
    interface Listener {

        fun onClickGetReward(bean: CalendarBean,dateStr: String)

        fun onClickReGetReward(bean: CalendarBean)

        fun onClickReclockIn(bean: CalendarBean,dateStr: String)
    }
}

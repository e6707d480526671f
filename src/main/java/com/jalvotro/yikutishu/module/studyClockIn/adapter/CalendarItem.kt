/*
 * Wraps one cell of a multi-type calendar list: monthType selects a blank filler cell or a day
 * cell that shows monthData.
 */
package com.jalvotro.yikutishu.module.studyClockIn.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

class CalendarItem(
    private val monthType: Int,
    val monthData: Any?
) : MultiItemEntity {

    companion object {
        const val TYPE_BLANK = 1// 占位的
        const val TYPE_DAY = 2//  显示内容 天
    }

    override fun getItemType(): Int = monthType
}

/*
 * Declares the callbacks a re-clock-in calendar screen receives when its presenter's requests
 * succeed: loading the previous and current months, re-clocking a day, claiming rewards and
 * loading share info. Only the current-month load also passes the remaining free re-clock-in
 * count.
 */
package com.jalvotro.yikutishu.module.reClockIn.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean

/**
 * 补卡日历显示页面View的基础定义，继承[IBaseMvpView]接口。。
 */
interface ReClockInView : IBaseMvpView {

    fun onLoadPreviousMonthCalendarSuccess(calendarList: List<CalendarBean>)

    fun onLoadNowMonthCalendarInfoSuccess(calendarList: List<CalendarBean>,
                                          freeReclockInTime: Int)

    fun onReclockInSuccess(bean: CalendarBean)

    fun onGetRewardForWatchedAdvSuccess()

    fun onGetTodayClockInRewardSuccess(bean: CalendarBean)

    fun onLoadTodayClockInSuccessShareInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean)

    fun onGetOtherDayClockInRewardSuccess(bean: CalendarBean)


}

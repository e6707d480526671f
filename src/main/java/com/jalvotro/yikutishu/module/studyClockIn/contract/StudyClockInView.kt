/*
 * Defines the callbacks through which the clock-in screen receives loaded data and claim results.
 * These cover today's and this month's clock-in info, calendar days, month rewards, share info,
 * and confirmations for the various reward claims. Only the make-up card count also has a failure
 * callback.
 */
package com.jalvotro.yikutishu.module.studyClockIn.contract

import com.jalvotro.yikutishu.libBase.base.IBaseMvpView
import com.jalvotro.yikutishu.libBase.bean.CalendarBean
import com.jalvotro.yikutishu.libBase.bean.MonthClockInInfoBean
import com.jalvotro.yikutishu.libBase.bean.NoticeBean
import com.jalvotro.yikutishu.libBase.bean.ShareBasicInfoBean
import com.jalvotro.yikutishu.libBase.bean.StudyClockInMonthRewardDetailBean
import com.jalvotro.yikutishu.libBase.bean.TodayClockInInfoBean

interface StudyClockInView : IBaseMvpView {

    /**
     * 加载加载当天的打卡信息
     */
    fun onLoadTodayClockInfoSuccess(bean: TodayClockInInfoBean)

    /**
     * 加载加载当月的打卡信息
     */
    fun onLoadMonthClockInfoSuccess(bean: MonthClockInInfoBean)

    /**
     * 加载加载当月的打卡日历信息
     */
    fun onLoadCalendarInfoSuccess(calendarList: List<CalendarBean>)

    /**
     * 加载当月的打卡奖励信息
     */
    fun onLoadMonthClockInRewardSuccess(rewardList: List<StudyClockInMonthRewardDetailBean>)

    /**
     * 加载分享基本信息成功
     */
    fun onLoadShareBasicInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean)
    /**
     * Delivers share info of the same bean type as onLoadShareBasicInfoSuccess, but through its
     * own callback.
     */
    fun onLoadTodayClockInSuccessShareInfoSuccess(shareBasicInfoBean: ShareBasicInfoBean)


    /**
     * Receives a content string once a month reward claim succeeds.
     */
    fun onLoadGetMonthClockInRewardSuccess(content: String)

    /**
     * 领取看广告额外的奖励成功
     */
    fun onLoadGetRewardForWatchedAdvSuccess()

    /**
     * 领取当天打卡的奖励成功
     */
    fun onLoadGetRewardForTodayClockInRewardSuccess()

    /**
     * 获取补卡的数量成功
     */
    fun onoLoadReclockInRewardNumSuccess(bean: NoticeBean)

    /**
     * 获取补卡的数量失败
     */
    fun onoLoadReclockInRewardNumFailed()


}

package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @description: 本月打卡进度数据实体
 */
data class MonthClockInInfoBean(
    //本月累计打卡天数
    @SerializedName("month_days")
    val thisMonthTotalDays:Int,
    //最大连续打卡天数
    @SerializedName("max_days")
    val maxSequenceDays:Int,
    //总共打卡天数
    @SerializedName("total_days")
    val totalDays:Int
): Serializable

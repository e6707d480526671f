package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * 学习日志 日历实体类
 */
data class CalendarBean(val date:String, //日期
                   @SerializedName("show_stat")
                   val showState: Int,//前台显示状态
                   @SerializedName("month_show_stat")
                   val monthShowState: Int,//按月计算打卡状态显示
                   @SerializedName("st")
                   val times: Int //打卡次数
)

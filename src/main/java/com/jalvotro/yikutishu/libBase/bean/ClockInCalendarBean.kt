/*
 * Holds a clock-in calendar response; Gson maps the JSON keys cal and chances onto these fields.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class ClockInCalendarBean(
    @SerializedName("cal")
    val calendarList: List<CalendarBean>,
    @SerializedName("chances")
    val reclockChances: Int
)

/*
 * Carries the single boolean notice returned from reporting video watch duration.
 */
package com.jalvotro.yikutishu.libBase.bean

data class ReportVideoWatchDurationResultBean(
    val notice: Boolean
)

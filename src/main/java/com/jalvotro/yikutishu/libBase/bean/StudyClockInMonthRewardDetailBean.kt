/*
 * One monthly study clock-in reward entry read by Gson, with its coin and task-chance reward
 * nested as RewardBean.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class StudyClockInMonthRewardDetailBean(
    val bit: Int,
    val label: String,
    @SerializedName("stat") val state: Int,
    val tag: String,
    @SerializedName("reward") val rewardBean: RewardBean,
) {
    /**
     * 奖励详情
     */
    data class RewardBean(
        val coin: Int,
        // 奖励任务挑战次数
        @SerializedName("task_chances") val taskChances: Int,
    )
}

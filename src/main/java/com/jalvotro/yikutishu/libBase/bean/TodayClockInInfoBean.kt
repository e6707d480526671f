package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * 今日签到信息
 */
data class TodayClockInInfoBean (
    //今天是否已经完成任务
    @SerializedName("task")
    val taskCompleted: Boolean,
    //今天是否已经领取奖励
    @SerializedName("arrival")
    val alreadyGetReward: Boolean,
    //今天是否已经领取广告翻倍奖励
    @SerializedName("adv")
    val alreadyGetAdvReward: Boolean,
    //今天翻倍倍数
    @SerializedName("sd_times")
    val multipleTimes: Int,
    //倍数说明（标签）
    @SerializedName("sd_label")
    val multipleContent: String,
    //任务说明（标签）
    @SerializedName("task_label")
    val taskTitle: String?,
    /**
     * 显示状态
     */
    @SerializedName("show_stat")
    val showState: Int,
    //完成任务获得金币：任务说明（标签）
    @SerializedName("task_reward")
    val taskRewardContent: String?
)

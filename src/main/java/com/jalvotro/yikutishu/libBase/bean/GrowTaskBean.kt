package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * @Desc:成长任务数据实体
 */
data class GrowTaskBean (
    /**
     * 状态
     */
    @SerializedName("stat")
    val state: Int=0,
    @SerializedName("coins")
    val coins: Int=0,
    @SerializedName("label")
    val label: String?,
    @SerializedName("tag")
    val tag: String="",
    /**
     * 成长任务的进度
     */
    val value: Int=0,
    //任务完成所需的目标值
    @SerializedName("target")
    val target: Int=0
)

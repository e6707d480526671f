package com.jalvotro.yikutishu.libBase

import com.google.gson.annotations.SerializedName

/**
 * 推广活动
 */
data class PromotionEventBean(
    @SerializedName("content")
    val contentPicList: List<String>,
    val title: String?,
    val summary: String?,
    val icon: String?
)

package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * 公告
 */
data class AnnouncementBean(
    @SerializedName("content")
    val contentPicList: List<String>,
    val title: String?,
    val summary: String?,
    val icon: String?
)

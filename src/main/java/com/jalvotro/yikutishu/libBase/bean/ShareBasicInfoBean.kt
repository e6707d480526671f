/*
 * Share metadata read by Gson, where SerializedName maps snake_case JSON keys onto properties; id
 * uses its own name, and share_image lands in shareImageUrl.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class ShareBasicInfoBean(
    val id: Int,
    @SerializedName("share_label")
    val shareLabel: String,
    @SerializedName("share_label_title")
    val shareLabelTitle: String,
    @SerializedName("share_title")
    val shareTitle: String,
    @SerializedName("share_content")
    val shareContent: String,
    @SerializedName("share_image")
    val shareImageUrl: String,
)

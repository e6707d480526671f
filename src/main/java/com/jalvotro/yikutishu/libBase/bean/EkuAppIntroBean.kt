/*
 * Holds an app intro: a title plus a list of image strings read from the JSON key imgs.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class EkuAppIntroBean(
    var title: String,
    @SerializedName("imgs")
    var introImages: List<String>
)

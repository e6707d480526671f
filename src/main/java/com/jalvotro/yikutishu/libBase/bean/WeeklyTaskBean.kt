/*
 * Holds one weekly task entry parsed by Gson, with a display state, coins, label text and value
 * and target integers.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field except label has a default, so Kotlin code can build an instance by passing only
 * label.
 */
data class WeeklyTaskBean(
    //显示状态
    @SerializedName("stat")
    val state: Int = 0,
    @SerializedName("coins")
    val coins: Int = 0,
    @SerializedName("label")
    val label: String?,
    @SerializedName("tag") val tag: String = "",
    val value: Int = 0,
    @SerializedName("target")
    val target:Int = 0
)

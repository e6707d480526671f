/*
 * Models one email for Gson: a nested Content holds the greeting, body and coin count, and an
 * optional list of Rewards entries gives tag, label and value triples.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class EmailBean(
    val id: Int,
    val title: String = "",
    val content: Content,
    val reward_json: String = "",
    var read_at: Any,
    @SerializedName("show_stat")
    val showState: Int,
    @SerializedName("rest_days")
    val autoDeleteRestDay: Int,
    var rewards: List<Rewards>?
) {
    data class Content(
        @SerializedName("appellation")
        val userName: String = "",
        val body: String = "",
        val coins: Int = 0
    )

    data class Rewards(
        val tag: String = "",
        val label: String = "",
        val value: String = ""
    )
}

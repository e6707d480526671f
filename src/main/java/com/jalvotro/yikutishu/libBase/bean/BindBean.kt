package com.jalvotro.yikutishu.libBase.bean

/**
 * The accounts bound to the user, one entry per platform ("phone", "weixin", "qq").
 */
data class BindBean(
    var status: Int,
    var message: String,
    var data: List<DataBean>
) {
    data class DataBean(
        var platform: String,
        var account: String
    )
}

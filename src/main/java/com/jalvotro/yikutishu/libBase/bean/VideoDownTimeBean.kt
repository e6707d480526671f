package com.jalvotro.yikutishu.libBase.bean

/**
 * Ad ticket countdown. Status 403 means the ticket is still cooling down and data.intime holds the
 * seconds left.
 */
data class VideoDownTimeBean(
    var status: Int,
    var data: Data
) {
    data class Data(
        var intime: Int
    )
}

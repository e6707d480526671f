package com.jalvotro.yikutishu.libBase.bean

/**
 * 小节的讲师列表. Homework is sent to the first lecturer's lectuer_id.
 */
data class ArtistListBean(
    var status: Int,
    var data: List<DataBean>
) {
    data class DataBean(
        var lectuer_id: Int,
        var name: String,
        var icon: String,
        var summary: String,
        /** 多少小时内点评 */
        var hours: Int
    )
}

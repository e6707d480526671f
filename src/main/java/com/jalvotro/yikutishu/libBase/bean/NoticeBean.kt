package com.jalvotro.yikutishu.libBase.bean

/**
 * @description: 通知页面红点数量数据实体
 */
data class NoticeBean(
    val total:Int=0
)

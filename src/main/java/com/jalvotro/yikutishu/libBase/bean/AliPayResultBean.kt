package com.jalvotro.yikutishu.libBase.bean

/**
 * Alipay order: data is the signed order string handed to the Alipay SDK.
 */
data class AliPayResultBean(
    var status: Int,
    var message: String,
    var data: String?
)

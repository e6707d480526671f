package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat Pay order: data holds the fields of the SDK's PayReq.
 */
data class PaymentBean(
    var status: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var appid: String?,
        var partnerid: String?,
        var prepayid: String?,
        var noncestr: String?,
        var timestamp: String?,
        @SerializedName("package")
        var packageX: String?,
        var sign: String?
    )
}

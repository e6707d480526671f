package com.jalvotro.yikutishu.libBase.bean

/**
 * Reply to buying a prop card. For a make-up card, data.set_date is the day that was made up.
 * The properties are vals so a checked data can be read without !!.
 */
data class PayPropBean(
    val status: Int,
    val message: String,
    val data: Data?
) {
    data class Data(
        val set_date: String?
    )
}

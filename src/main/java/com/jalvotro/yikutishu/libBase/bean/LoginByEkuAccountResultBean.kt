/*
 * Gson maps the login reply into a status, the message text and a nested token.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class LoginByEkuAccountResultBean(
    var status: Int,
    @SerializedName("message")
    var msg: String?,
    var data: Data
){
    data class Data(
        var token: String
    )
}

/*
 * Gson maps a verify-code reply into a status plus the message text.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

data class LoginByEkuAccountVerifyCodeBean(var status:Int,@SerializedName("message") var msg:String)

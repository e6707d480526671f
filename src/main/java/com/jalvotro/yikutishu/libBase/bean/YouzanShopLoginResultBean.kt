/*
 * Holds a shop login response decoded by Gson: a status code, an optional message and optional
 * nested token and cookie data.
 */
package com.jalvotro.yikutishu.libBase.bean

import com.google.gson.annotations.SerializedName

/**
 * 有赞店铺登录
 */
data class YouzanShopLoginResultBean(var status: Int,
                                     var msg: String?,
                                     var data: Data?) {
    /**
     * SerializedName maps the snake_case JSON keys to these camelCase fields, and every field is
     * nullable.
     */
    data class Data(@SerializedName("access_token") var accessToken: String?,
                    @SerializedName("cookie_key") var cookieKey: String?,
                    @SerializedName("cookie_value") var cookieValue: String?)
}

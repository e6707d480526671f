package com.jalvotro.yikutishu.libBase.bean

/**
 * Reply to a homework image upload: data.url is where the image was stored. The properties are
 * vals so a checked data can be read without !!.
 */
data class UpLoadPhotoBean(
    val status: Int,
    val message: String,
    val data: Data?
) {
    data class Data(
        val url: String
    )
}

package com.jalvotro.yikutishu.libBase.constant

/**
 * Values sent with the API requests. These are const, so Java and Kotlin callers inline them.
 */
object ApiConstants {

    /**
     * Language id sent as the "lang" parameter of every course request. The API takes it as an
     * int; map-based requests send it as its decimal text.
     */
    const val LANGUAGE = 1
}

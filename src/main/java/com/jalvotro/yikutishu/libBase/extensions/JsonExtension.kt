package com.jalvotro.yikutishu.libBase.extensions

import com.google.gson.Gson

/**
 * The object as JSON through Gson; null gives "null".
 */
fun Any?.toJson(): String = Gson().toJson(this)

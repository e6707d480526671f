package com.jalvotro.yikutishu.libBase.utils

import com.orhanobut.logger.Logger

object LogUtil {

    @JvmStatic
    fun e(
        tag: String?,
        msg: String?
    ) {
        Logger
            .t(tag)
            .e(msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        // A null msg is logged as the text "null".
        Logger.e(msg.toString())
    }
}

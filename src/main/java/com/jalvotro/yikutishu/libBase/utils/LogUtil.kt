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
            .e(msg!!)
    }

    @JvmStatic
    fun e(msg: String?) {
        // A null msg throws NullPointerException at the !! before anything is logged.
        Logger.e(msg!!)
    }
}

/*
 * Reads the install channel that Walle stores in the APK.
 */
package com.jalvotro.yikutishu.utils

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object ChannellMgr {

    @JvmStatic
    fun getChannel (applicationContext: Context): String {
        // Returns an empty string when no channel can be read.
        return WalleChannelReader.getChannel(applicationContext, "") ?: ""
    }
}

/*
 * Limits an automatic message per key, in memory only. The visit method records the current time
 * for the key. The check allows a send when the key has no record or when at least ten whole
 * minutes have passed since its last record.
 */
package com.jalvotro.yikutishu.manager

import android.util.Log

class RobotServiceManager {

    private var mVisitMap: MutableMap<String, Long> = mutableMapOf()

    private object Holder {
        val instance = RobotServiceManager()
    }

    fun isAllowVisitRobotServiceAutoSendMessage(key: String): Boolean {
        if (mVisitMap.containsKey(key)) {
            val records = mVisitMap[key]
            records?.let {
                // Integer division rounds down, so an interval of 9 min 59 s gives 9 and the send
                // is still refused.
                val timeInterval = (System.currentTimeMillis() - it) / (1000 * 60)
                Log.e("RobotServiceManager", "两次访问时间间隔:" + timeInterval)
                return timeInterval >= 10
            }
        }
        return true
    }

    fun visitRobotServiceAndAutoSendMessage(key: String) {
        mVisitMap[key] = System.currentTimeMillis()
        Log.e("RobotServiceManager", key + " - " + mVisitMap[key])
    }

    companion object {
        @JvmStatic
        fun getImpl(): RobotServiceManager {
            return Holder.instance
        }
    }

}

/*
 * Reads the current year, month and day from a fresh Calendar, and works out a month's length and
 * a weekday number. Months are 1-based at this API and shifted to Calendar's 0-based months
 * inside. Each call builds its own Calendar and SimpleDateFormat, so no state is shared between
 * calls.
 */
package com.jalvotro.yikutishu.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtil {

    @JvmStatic
    fun totalDaysOfMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // Calendar months start at 0, so month 1 here becomes Calendar.JANUARY.
        calendar.set(Calendar.MONTH, month -1)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // Rolling day 1 back by one wraps to the last day of the same month, because roll never
        // changes the larger fields. For a February in a leap year this gives 29.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun currentYear(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR)
    }

    @JvmStatic
    fun currentMonth(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.MONTH) + 1
    }

    @JvmStatic
    fun currentDay(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 功能：通过日期字符串来获取星期几的方法,星期天0，星期一为1，依此类推
     * @param dateString 传入日期字符串，当日期字符串为空时，获取当前日期
     * @return 返回对应的星期几
     */
    @JvmStatic
    fun getDayOfWeekByDate(dateString: String): Int {
        val calendar = Calendar.getInstance()
        if (dateString == "") {//以当前时间获取对应的星期几
            calendar.setTime(Date(System.currentTimeMillis()))
        } else {  //通过日期字符串来获取星期几
            val date = getDateByStr(dateString)
            calendar.setTime(date)
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
        // Sunday through 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1
    }


    @SuppressLint("SimpleDateFormat")
    private fun getDateByStr(dd: String): Date {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Text that does not match the pattern makes parse throw ParseException. SimpleDateFormat
        // is lenient by default, so an out-of-range field such as month 13 rolls into the next
        // year instead of failing.
        return sdf.parse(dd)
    }
}

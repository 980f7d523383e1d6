/*
 * Holds the snooze duration options and parses time strings through DateUtils.parseDndTime. A
 * ParseException is logged and turned into null; other exceptions propagate.
 */
package com.zallano.util

import com.melnolor.androist.logger.error
import java.text.ParseException
import java.util.Date

object SnoozeUtils {
    /**
     * After the leading -1, the values run from 1800 (30 * 60) to 28800 (8 * 60 * 60).
     */
    val snoozeDurations = intArrayOf(-1, 30 * 60, 60 * 60, 2 * 60 * 60,
            4 * 60 * 60, 8 * 60 * 60)

    fun parseDate(time: String): Date? {
        var date: Date? = null
        try {
            date = DateUtils.parseDndTime(time)
        } catch (e: ParseException) {
            error("SnoozeUtils", "can't parse time: $time", e)
        }

        return date
    }
}

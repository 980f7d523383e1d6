/*
 * Adds formatting and conversion helpers to date and time inputs: a zero-padded "yyyy-MM-dd"
 * string, an "HH:mm" string, and a Calendar set to the date.
 */
package com.melnolor.adaptive_cardist.model.input

import java.util.Calendar

val Input.Date.SimpleDate.defaultFormatValue: String
    get() {
        // Month 3 and day 7 become "03" and "07"; the year is printed without padding.
        val month = "%02d".format(month)
        val day = "%02d".format(day)
        return "$year-$month-$day"
    }

/**
 * Starts from the current instant, so the time-of-day fields keep the current time; month 3 is
 * stored as Calendar.MONTH 2.
 */
val Input.Date.SimpleDate.calendar: Calendar
    get() = Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        // A calendar コンストラクタ では、月の範囲は 0..11 になります。
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, day)
    }

val Input.Time.Time.defaultFormatValue: String
    get() {
        val hour = "%02d".format(hour)
        val minute = "%02d".format(minute)
        return "$hour:$minute"
    }

/*
 * Converts between epoch milliseconds, Date and Calendar, truncates and shifts dates, and formats
 * or parses them for display and for fixed API strings. Calendars use the device's default time
 * zone unless one is passed in. truncateToDay and shiftToTimeZone change the Date they are called
 * on and return that same instance, so any caller holding that Date sees the change. Fixed-pattern
 * text uses a new SimpleDateFormat with Locale.US on each call, while display text goes through
 * the platform DateUtils and the Context.
 */
@file:JvmName("DateUtilsKt")

package com.zallano.util

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun clearTime(calendar: Calendar): Calendar {
    // Only the time fields are reset. The date and the calendar's zone stay as they were, and the
    // same calendar is returned for chaining.
    calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar
}

fun toDate(timestamp: Long): Date? {
    // Zero is the no-date marker in both directions: toDate(0) is null and toMillis(null) is 0.
    return if (timestamp != 0L) Date(timestamp) else null
}

fun toMillis(date: Date?): Long {
    return date?.time ?: 0L
}

fun Date.truncateToDay(): Date {
    val calendar = getCalendar(this)
    clearTime(calendar)
    // Midnight is taken in the default time zone, so one instant can truncate to different days on
    // devices in different zones.
    time = calendar.timeInMillis
    return this
}

fun Date.shiftToTimeZone(timeZoneId: String): Date {
    val calendar = getCalendar(this)
    val zoned = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).apply { setTime(this@shiftToTimeZone) }
    // Copies the wall-clock fields seen in the target zone into a default-zone calendar, so the
    // result reads that clock time locally. Example: 12:00 UTC with "America/New_York" in winter
    // reads 07:00 there, and the result is 07:00 in the default zone. Milliseconds are kept from
    // the original. An unknown zone id makes TimeZone.getTimeZone fall back to GMT.
    calendar.set(zoned.get(Calendar.YEAR), zoned.get(Calendar.MONTH), zoned.get(Calendar.DAY_OF_MONTH),
            zoned.get(Calendar.HOUR_OF_DAY), zoned.get(Calendar.MINUTE), zoned.get(Calendar.SECOND))
    time = calendar.timeInMillis
    return this
}

fun millisToSeconds(millis: Long): Long {
    // Integer division truncates toward zero: 1999 ms gives 1 s, and -1999 gives -1.
    return millis / 1000
}

fun getTomorrowCalendar(timeZone: TimeZone): Calendar {
    val calendar = Calendar.getInstance(timeZone)
    clearTime(calendar)
    // Adding after clearing gives the next day's midnight in timeZone. add rolls over the ends of
    // months and years.
    calendar.add(Calendar.DAY_OF_MONTH, 1)
    return calendar
}

fun Date.formatTime(): String {
    // A new formatter is built per call because SimpleDateFormat holds mutable state. The fixed
    // pattern and Locale.US keep the text the same whatever the device language.
    return SimpleDateFormat("HH:mm", Locale.US).format(this)
}

fun Date.formatApiDate(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this)
}

fun Context.formatDateCapitalized(date: Date): String {
    val formatted = android.text.format.DateUtils.formatDateTime(
            this,
            date.time,
            android.text.format.DateUtils.FORMAT_SHOW_TIME or
                    android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY or
                    android.text.format.DateUtils.FORMAT_SHOW_YEAR or
                    android.text.format.DateUtils.FORMAT_SHOW_DATE)
    // Only the first character is upper-cased, for locales whose weekday names begin in lower
    // case.
    return Character.toUpperCase(formatted[0]).toString() + formatted.substring(1)
}

fun Context.formatDateLong(date: Date): String {
    return android.text.format.DateUtils.formatDateTime(
            this,
            date.time,
            android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY or android.text.format.DateUtils.FORMAT_SHOW_YEAR or android.text.format.DateUtils.FORMAT_SHOW_DATE)
}

fun Context.formatDateTimeAbbrev(date: Date): String {
    return android.text.format.DateUtils.formatDateTime(
            this,
            date.time,
            android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY or android.text.format.DateUtils.FORMAT_SHOW_YEAR or android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_ABBREV_ALL)
}

fun Context.formatDateAbbrev(date: Date): String {
    return android.text.format.DateUtils.formatDateTime(
            this,
            date.time,
            android.text.format.DateUtils.FORMAT_SHOW_DATE or android.text.format.DateUtils.FORMAT_NO_YEAR or android.text.format.DateUtils.FORMAT_ABBREV_ALL)
}

fun Context.formatTimeOnly(date: Date): String {
    return android.text.format.DateUtils.formatDateTime(
            this,
            date.time,
            android.text.format.DateUtils.FORMAT_SHOW_TIME)
}

fun getCalendar(date: Date): Calendar {
    return Calendar.getInstance().apply { setTime(date) }
}

fun String.parseDndTime(): Date {
    // The text is parsed in the default time zone onto the epoch date, so only the hour and minute
    // carry meaning. parse throws ParseException on text that does not match.
    return SimpleDateFormat("HH:mm", Locale.US).parse(this) ?: error("Unparseable dnd date: $this.")
}

fun String.parseApiDate(): Date {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this) ?: error("Unparseable api date: $this.")
}

/**
 * Java-style entry point for callers that name the class: `DateUtils.toDate(timestamp)`.
 */
object DateUtils {
    @JvmStatic fun formatDateCapitalized(context: Context, date: Date): String = context.formatDateCapitalized(date)
    @JvmStatic fun truncateToDay(date: Date): Date = date.truncateToDay()
    @JvmStatic fun shiftToTimeZone(date: Date, timeZoneId: String): Date = date.shiftToTimeZone(timeZoneId)
    @JvmStatic fun millisToSeconds(millis: Long): Long = com.zallano.util.millisToSeconds(millis)
    @JvmStatic fun toDate(timestamp: Long): Date? = com.zallano.util.toDate(timestamp)
    @JvmStatic fun formatTimeOnly(context: Context, date: Date): String = context.formatTimeOnly(date)
    @JvmStatic fun formatDateAbbrev(context: Context, date: Date): String = context.formatDateAbbrev(date)
    @JvmStatic fun formatApiDate(date: Date): String = date.formatApiDate()
    @JvmStatic fun parseDndTime(string: String): Date = string.parseDndTime()
    @Throws(ParseException::class) @JvmStatic fun parseApiDate(string: String): Date = string.parseApiDate()
    @JvmStatic fun toDateOrNull(timestamp: Long): Date? = toDate(timestamp)
    /**
     * formatDate and formatFullDate are further names for formatDateCapitalized, and toDateOrNull
     * is another name for toDate.
     */
    @JvmStatic fun formatDate(context: Context, date: Date): String = context.formatDateCapitalized(date)
    @JvmStatic fun formatFullDate(context: Context, date: Date): String = context.formatDateCapitalized(date)
}

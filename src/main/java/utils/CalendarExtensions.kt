package utils

import com.zallano.util.clearTime
import com.zallano.util.getCalendar
import java.util.Calendar
import java.util.Date

/** A calendar set to [date] in the default time zone. */
fun getCalendarInstance(date: Date): Calendar = getCalendar(date)

/** Cuts this calendar to midnight of its day. */
fun Calendar.clearTimeFields(): Calendar = clearTime(this)

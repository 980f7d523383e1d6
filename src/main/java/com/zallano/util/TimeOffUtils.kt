/*
 * Decides whether an away-mode period is active today in a given time zone and builds the chip
 * title shown for it. buildTimeOffChipTitle first calls isTimeOffActive and returns null when it
 * is not active. Otherwise it fills a Phrase template with the localized type name and the
 * abbreviated end date. Now, start and end are all passed through the same DateUtils day
 * truncation and time-zone shift before being compared. TimeOffUtils exposes the same functions,
 * plus two alias names, as static methods for Java.
 */
@file:JvmName("TimeOffUtilsKt")

package com.zallano.util

import android.content.Context
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.model.AwayMode
import java.util.Date

fun buildTimeOffChipTitle(context: Context, awayMode: AwayMode?, timeZone: String): CharSequence? {
  // The !! below relies on this check, because isTimeOffActive returns false for a null awayMode.
  if (!isTimeOffActive(awayMode, timeZone)) return null
  // Both branches feed the same put("date", …), so each template has to contain a date key for
  // Phrase to accept it.
  return when {
    // Other time off type doesn't show anything else in its chip title.
    awayMode!!.type == "other" -> Phrase.from(context.resources.getText(R.string.time_off_chip_title_other))
    else ->
      Phrase.from(context.resources.getText(R.string.time_off_chip_title))
        .put("time_off_type", getTimeOffVariantName(context, awayMode.type))
  }
    .put("date", DateUtils.formatDateAbbrev(context, awayMode.untilDate))
    .format()
}

/**
 * Any type other than the four listed throws IllegalArgumentException, which propagates out of
 * buildTimeOffChipTitle.
 */
fun getTimeOffVariantName(context: Context, type: String): String {
  return when (type) {
    "sickleave" -> {
      context.getString(R.string.time_off_variant_sick_leave)
    }
    "vacation" -> {
      context.getString(R.string.time_off_variant_vacation)
    }
    "parental" -> {
      context.getString(R.string.time_off_variant_parental_leave)
    }
    "other" -> {
      context.getString(R.string.time_off_variant_other)
    }
    else -> throw IllegalArgumentException("unknown type: $type")
  }
}

fun isTimeOffActive(awayMode: AwayMode?, timeZone: String): Boolean {
  // Active when start <= now < end at day level: an away mode from Monday until Friday is active
  // Monday through Thursday and not on Friday, because the end day is exclusive.
  return when {
    awayMode == null -> false
    else -> {
      // Now is given the same DateUtils steps as the start and end dates below, so the three are
      // compared on the same footing.
      val now = Date().apply {
        DateUtils.truncateToDay(this)
        DateUtils.shiftToTimeZone(this, timeZone)
      }

      // A missing start date counts as already started.
      val startDate = awayMode.fromDate?.let { Date(it.time) }?.apply {
        DateUtils.truncateToDay(this)
        DateUtils.shiftToTimeZone(this, timeZone)
      }

      // A new Date is built from untilDate, so the model's own Date instance is not passed to
      // DateUtils.
      val endDate = Date(awayMode.untilDate.time).apply {
        DateUtils.truncateToDay(this)
        DateUtils.shiftToTimeZone(this, timeZone)
      }

      (startDate?.time ?: 0L) <= now.time && endDate.time > now.time
    }
  }
}

/**
 * Java-style entry point for callers that name the class: `TimeOffUtils.isTimeOffActive(awayMode, timeZone)`.
 */
object TimeOffUtils {
    @JvmStatic fun buildTimeOffChipTitle(context: Context, awayMode: AwayMode?, timeZone: String): CharSequence? = com.zallano.util.buildTimeOffChipTitle(context, awayMode, timeZone)
    @JvmStatic fun isTimeOffActive(awayMode: AwayMode?, timeZone: String): Boolean = com.zallano.util.isTimeOffActive(awayMode, timeZone)
    @JvmStatic fun getTimeOffVariantName(context: Context, type: String): String = com.zallano.util.getTimeOffVariantName(context, type)
    /**
     * isAway and awayText are alternate names for isTimeOffActive and buildTimeOffChipTitle.
     */
    @JvmStatic fun isAway(awayMode: AwayMode?, timeZone: String): Boolean = isTimeOffActive(awayMode, timeZone)
    @JvmStatic fun awayText(context: Context, awayMode: AwayMode?, timeZone: String): CharSequence? = buildTimeOffChipTitle(context, awayMode, timeZone)
}

/*
 * Turns dates into display text. formatDateWithEdited returns a capitalized date, with an edited
 * marker when asked. formatRelativeTime returns a short age measured from now. AppDateUtils wraps
 * both as static methods so that Java can call them on the class.
 */
@file:JvmName("AppDateUtilsKt")

package com.zallano.util

import android.content.Context
import com.squareup.phrase.Phrase
import com.zallano.R
import java.text.DateFormat
import java.util.Date

fun Context.formatDateWithEdited(
    date: Date,
    isEdited: Boolean,
    standalone: Boolean
): String {
    val dateString = DateUtils.formatDateCapitalized(this, date)

    // The marker is added only when both flags are true, giving the form "date (marker)"; in every
    // other case the plain date is returned.
    return if (standalone && isEdited) {
        "$dateString (${getString(R.string.edited_marker)})"
    } else {
        dateString
    }
}

fun Context.formatRelativeTime(date: Date?): CharSequence {
    // A null date is treated as a message that has not been sent yet.
    if (date == null) {
        return getString(R.string.sending)
    }

    // Example: a date 90 minutes ago gives 5,400,000 ms. That is not below 3,600,000 but is below
    // 86,400,000, so it shows hours = 1 through integer division. A future date gives a negative
    // difference and lands in the first branch.
    val diffMillis = System.currentTimeMillis() - date.time
    return when {
        diffMillis < 60 * 1000L -> getString(R.string.moments_ago)
        diffMillis < 60 * 60 * 1000L -> Phrase.from(resources.getText(R.string.time_minute_short))
            .put("minutes", (diffMillis / (60 * 1000L)).toInt())
            .format()
        diffMillis < 24 * 60 * 60 * 1000L -> Phrase.from(resources.getText(R.string.time_hour_short))
            .put("hours", (diffMillis / (60 * 60 * 1000L)).toInt())
            .format()
        // Differences from one day up to under seven days show whole days; seven days or more fall
        // through to the locale's short date format.
        diffMillis < 7 * 24 * 60 * 60 * 1000L -> Phrase.from(resources.getText(R.string.time_day_short))
            .put("days", (diffMillis / (24 * 60 * 60 * 1000L)).toInt())
            .format()
        else -> DateFormat.getDateInstance(DateFormat.SHORT).format(date)
    }
}

/**
 * Java-style entry point for callers that name the class: `AppDateUtils.formatRelativeTime(context, date)`.
 */
object AppDateUtils {
    @JvmStatic fun formatRelativeTime(context: Context, date: Date?): CharSequence = context.formatRelativeTime(date)

    /** An unknown (null) date formats as "". */
    @JvmStatic fun formatDate(context: Context, date: Date?, isEdited: Boolean = false, standalone: Boolean = false): String =
        date?.let { context.formatDateWithEdited(it, isEdited, standalone) } ?: ""
}

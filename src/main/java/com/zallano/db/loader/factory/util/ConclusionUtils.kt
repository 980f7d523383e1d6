/*
 * Builds a conclusion text made of a header from resources, a newline and the given item, with
 * only the header drawn in the theme's closed foreground color and a medium sans-serif typeface.
 */
package com.zallano.db.loader.factory.util

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import com.zallano.R
import com.zallano.util.ThemeUtils

fun conclusionText(item: CharSequence, context: Context, theme: Resources.Theme): CharSequence {
    val conclusionHeader = context.getString(R.string.close_thread_conclusion_header)
    val headerLength = conclusionHeader.length
    return SpannedString(SpannableStringBuilder().apply {
        append(conclusionHeader)
        append('\n')
        append(item)
        // Both spans cover 0 until headerLength, so with a 10-character header they end before the
        // newline at index 10 and leave the item unstyled; wrapping the builder in a SpannedString
        // makes the result immutable.
        setSpan(ForegroundColorSpan(ThemeUtils.getThemeColor(theme, R.attr.colorClosedForeground)), 0, headerLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(TypefaceSpan("sans-serif-medium"), 0, headerLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    })
}

/*
 * Provides extensions that append styled pieces to a SpannableStringBuilder in place and return it
 * for chaining. Indicator icons are each drawn over one placeholder character through an
 * ImageSpan, and accent text gets a ForegroundColorSpan. Indicator drawables are read from theme
 * attributes, and checkNotNull throws IllegalStateException when the theme does not resolve one.
 */
@file:JvmName("SpannableUtilsKt")

package com.zallano.util

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import com.zallano.R

/**
 * An existing SpannableStringBuilder is returned as the same instance, so later appends change the
 * caller's object. Any other sequence is wrapped in a new builder.
 */
fun CharSequence.toSpannableStringBuilder() = let { this as? SpannableStringBuilder }
    ?: SpannableStringBuilder(this)

fun SpannableStringBuilder.appendClosedIndicator(theme: Resources.Theme): SpannableStringBuilder {
    val drawableDone = checkNotNull(ThemeUtils.getThemeDrawable(theme, R.attr.indicatorClosed))
    // Bounds must be set before the span is built, because an ImageSpan draws its drawable at that
    // drawable's bounds.
    DrawableUtils.ensureBounds(drawableDone)
    val span = ImageSpan(drawableDone)
    // The "C" is only a placeholder: the span shows the icon in its place, while the character
    // remains in the text.
    append("C", span, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendAccentText(theme: Resources.Theme, body: String): SpannableStringBuilder {
    val color = ThemeUtils.getThemeColor(theme, R.attr.colorAccent)
    val span = ForegroundColorSpan(color)

    append(body, span, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return this
}

fun SpannableStringBuilder.appendMentionIndicator(theme: Resources.Theme): SpannableStringBuilder {
    val drawableDone = checkNotNull(ThemeUtils.getThemeDrawable(theme, R.attr.indicatorMention))
    DrawableUtils.ensureBounds(drawableDone)
    val span = ImageSpan(drawableDone)
    append("@", span, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

fun SpannableStringBuilder.appendSpace(): SpannableStringBuilder {
    // Skips the space on an empty builder, so the text never starts with a space.
    if (length > 0) {
        append(' ')
    }

    return this
}

fun SpannableStringBuilder.appendWarningIndicator(theme: Resources.Theme): SpannableStringBuilder {
    val drawableDone = checkNotNull(ThemeUtils.getThemeDrawable(theme, R.attr.indicatorWarning))
    DrawableUtils.ensureBounds(drawableDone)
    val span = ImageSpan(drawableDone)

    append("!", span, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

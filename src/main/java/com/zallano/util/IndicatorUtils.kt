/*
 * Builds immutable styled text for status indicators from boolean flags, a sync state and an
 * optional date. buildIndicator picks one of three layouts: a sending label, a draft label, or a
 * run of theme-drawable icons ending in either a warning mark or a relative date.
 * buildDateIndicator is a reduced form with only the completed icon and a plain date. Both
 * assemble spans in a SpannableStringBuilder, share the private appendDate helper and return a
 * SpannedString snapshot.
 */
package com.zallano.util

import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.core.text.inSpans
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.ModelState
import com.zallano.ui.widgets.text.style.DraftIndicatorSpan
import java.util.Date

object IndicatorUtils {
    @JvmStatic
    fun buildIndicator(
        context: Context,
        theme: Resources.Theme,

        isDraft: Boolean,
        isStarred: Boolean,
        isDateAccented: Boolean,
        isCompleted: Boolean,
        isMentioned: Boolean,
        isPinned: Boolean,

        state: ModelState,

        date: Date?,
        isArchived: Boolean,
        isReadOnly: Boolean,
        isMuted: Boolean,
    ): CharSequence {
        val indicator = SpannableStringBuilder()

        // Read from the application object on every call, and the cast throws if that object is
        // not a Twist. The flag decides both whether drafts get their own label and which starred
        // icon is drawn.
        val useFeatureEnabledMobileLayout =
            (context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

        // Branches are tested in order. A SENDING item shows only the sending text even when it is
        // a draft or starred. With the flag on, a draft falls through to the icon branch and gets
        // no draft label.
        when {
            state == ModelState.SENDING -> {
                indicator.append(context.getString(R.string.sending))
            }

            isDraft && !useFeatureEnabledMobileLayout -> {
                val indicatorText = context.getString(R.string.post_draft)
                indicator.inSpans(DraftIndicatorSpan(context, theme, indicatorText)) { append(indicatorText) }
            }

            else -> {
                // Icon indicators: the appended text is covered by the image span.
                if (isStarred) {
                    indicator.appendSpace()
                    if (useFeatureEnabledMobileLayout) {
                        // checkNotNull throws IllegalStateException when the theme does not
                        // resolve the attribute to a drawable; the same holds for each icon below.
                        val indicatorIcon = checkNotNull(theme.getThemeDrawable(R.attr.indicatorSaved))
                        DrawableUtils.ensureBounds(indicatorIcon)
                        indicator.inSpans(ImageSpan(indicatorIcon)) { append('S') }
                    } else {
                        val indicatorIcon = checkNotNull(theme.getThemeDrawable(R.attr.indicatorStarred))
                        DrawableUtils.ensureBounds(indicatorIcon)
                        indicator.inSpans(ImageSpan(indicatorIcon)) { append('⭐') }
                    }
                }
                if (isMentioned) {
                    indicator.appendSpace()
                    indicator.appendMentionIndicator(theme)
                }
                if (isCompleted) {
                    indicator.appendSpace()
                    indicator.appendClosedIndicator(theme)
                }
                if (isMuted) {
                    indicator.appendSpace()
                    val indicatorIcon = checkNotNull(theme.getThemeDrawable(R.attr.indicatorMuted))
                    DrawableUtils.ensureBounds(indicatorIcon)
                    indicator.inSpans(ImageSpan(indicatorIcon)) { append("🔕") }
                }
                // Pinned is hidden for archived or read-only items even when isPinned is true.
                if (isPinned && !isArchived && !isReadOnly) {
                    indicator.appendSpace()
                    val indicatorIcon = checkNotNull(theme.getThemeDrawable(R.attr.indicatorPinned))
                    DrawableUtils.ensureBounds(indicatorIcon)
                    indicator.inSpans(ImageSpan(indicatorIcon)) { append("📍") }
                }
                // Any state other than SYNCED shows the warning mark in place of the date, so a
                // date appears only for synced items. For example, starred, muted and SYNCED with
                // a date gives the star icon, the muted icon, then the date, each preceded by an
                // appendSpace call.
                if (state != ModelState.SYNCED) {
                    indicator.appendSpace()
                    indicator.appendWarningIndicator(theme)
                } else if (date != null) {
                    indicator.appendSpace()
                    indicator.appendDate(context, theme, date, isDateAccented)
                }
            }
        }

        // Copies the builder into an immutable SpannedString, so callers cannot alter the returned
        // text or its spans.
        return SpannedString(indicator)
    }

    @JvmStatic
    fun buildDateIndicator(
        context: Context,
        theme: Resources.Theme,
        isCompleted: Boolean?,
        date: Date
    ): CharSequence {
        val indicator = SpannableStringBuilder()

        // Null is treated like false, so only an explicit true adds the completed icon.
        if (isCompleted == true) {
            indicator.appendSpace()
            indicator.appendClosedIndicator(theme)
        }

        indicator.appendSpace()
        indicator.appendDate(context, theme, date, isAccented = false)

        return SpannedString(indicator)
    }

    /**
     * Formats the date with AppDateUtils.formatRelativeTime and, when accented, colours it with
     * the theme's colorAccent. Returns the builder so calls can be chained.
     */
    private fun SpannableStringBuilder.appendDate(context: Context, theme: Resources.Theme, date: Date, isAccented: Boolean): SpannableStringBuilder {
        val formattedDate = AppDateUtils.formatRelativeTime(context, date)
        return if (isAccented) {
            val span = ForegroundColorSpan(theme.getThemeColor(R.attr.colorAccent))
            inSpans(span) { append(formattedDate) }
        } else {
            append(formattedDate)
        }
    }
}

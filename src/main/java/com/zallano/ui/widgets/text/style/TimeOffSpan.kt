/*
 * Shows a time-off label as an inline chip. Each getDrawable call stacks a background drawable
 * taken from the theme under a text drawable of the label. Unlike the draft chip, the label keeps
 * its case, and the text color is read from the theme on every call.
 */
package com.zallano.ui.widgets.text.style

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.style.DynamicDrawableSpan
import com.zallano.R
import com.zallano.ui.widgets.drawables.TextDrawable
import com.zallano.util.DrawableUtils
import com.zallano.util.ThemeUtils

class TimeOffSpan(
    private val context: Context,
    private val theme: Resources.Theme,
    private val label: String
) : DynamicDrawableSpan() {

    override fun getDrawable(): Drawable {
        val backgroundDrawable =
            ThemeUtils.getThemeDrawable(this.theme, R.attr.listItemChipTimeOffBackground)

        val textDrawable = TextDrawable(context).apply {
            text = label
            updateLayout()
            // Uses the same text size dimension as the draft indicator, so both chips show text at
            // the same size.
            setTextSize(context.resources.getDimensionPixelSize(R.dimen.draft_indicator_text_size).toFloat())
            textPaint.color = ThemeUtils.getThemeColor(theme, R.attr.colorOnColoredBackground)
        }

        return LayerDrawable(arrayOf(backgroundDrawable, textDrawable)).apply {
            DrawableUtils.ensureBounds(this)
        }
    }
}

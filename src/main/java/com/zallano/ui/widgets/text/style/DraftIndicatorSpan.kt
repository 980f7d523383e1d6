/*
 * Shows a draft label as an inline chip. Each getDrawable call builds a new layered drawable: a
 * tinted background under a text drawable holding the upper-cased label. Both layers are colored
 * from the theme's alert color, which is read only once, when the span is created.
 */
package com.zallano.ui.widgets.text.style

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.style.DynamicDrawableSpan
import com.zallano.R
import com.zallano.ui.widgets.drawables.TextDrawable
import com.zallano.util.DrawableUtils
import com.zallano.util.ThemeUtils
import java.util.Locale
import kotlin.math.roundToInt

class DraftIndicatorSpan(
    private val context: Context,
    theme: Resources.Theme,
    private val label: String
) : DynamicDrawableSpan() {
    private val alertColor: Int = ThemeUtils.getThemeColor(theme, R.attr.colorAlert)

    override fun getDrawable(): Drawable {
        val backgroundDrawableRes = R.drawable.draft_indicator_background
        // Keeps the alert color's red, green and blue but sets alpha to round(255 * 0.4) = 102,
        // making the background a translucent form of the text color.
        val backgroundTintColor = with(alertColor) {
            Color.argb(
                (255 * 0.4).roundToInt(),
                Color.red(this),
                Color.green(this),
                Color.blue(this)
            )
        }
        val backgroundDrawable =
            DrawableUtils.getTintedDrawableOrNull(context, backgroundDrawableRes, backgroundTintColor)

        val textDrawable = TextDrawable(context).apply {
            // Upper-casing follows the device's default locale, so the same label can come out
            // differently on devices set to different locales.
            text = label.uppercase(Locale.getDefault())
            updateLayout()
            setTextSize(context.resources.getDimensionPixelSize(R.dimen.draft_indicator_text_size).toFloat())
            textPaint.color = alertColor
        }

        // The background is the first layer so that the text draws over it, and the bounds are set
        // so the span can size the chip.
        return LayerDrawable(arrayOf(backgroundDrawable, textDrawable)).apply {
            DrawableUtils.ensureBounds(this)
        }
    }
}

/*
 * Caps inline image width at the screen width minus a big horizontal margin and standard spacing.
 * For example, 1080 px minus (48 + 16) gives a maximum of 1016.
 */
package com.zallano.util

import android.content.Context
import com.zallano.R
import com.zallano.markup.MarkupProcessor

fun applyInlineImagesWidth(configuration: MarkupProcessor.Configuration, context: Context) {
    val title = context.resources.displayMetrics.widthPixels
    val margin = context.resources.getDimensionPixelSize(R.dimen.standard_big_horizontal_margin)
    val spacing = context.resources.getDimensionPixelSize(R.dimen.standard_spacing)

    configuration.setMaxWidth(title - (margin + spacing))
}

/*
 * Builds a StaticLayout over the whole source text with StaticLayout.Builder. Only the width,
 * alignment and padding are set; all other options keep the builder's defaults.
 */
package com.zallano.util

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

object StaticLayoutUtils {
    @JvmStatic
    fun createStaticLayout(
            source: CharSequence,
            paint: TextPaint,
            width: Int,
            align: Layout.Alignment,
            includePad: Boolean
    ): StaticLayout {
        return StaticLayout.Builder
                .obtain(source, 0, source.length, paint, width)
                .setAlignment(align)
                .setIncludePad(includePad)
                .build()
    }
}

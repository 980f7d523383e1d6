/*
 * Turns a reference into a ReferenceSpan that shows its type symbol followed by its name, colored
 * with the theme's referenceTextColor, which is read once at construction.
 */
package com.zallano.ui.util.references

import android.content.res.Resources
import com.zallano.R
import com.zallano.model.Reference
import com.zallano.ui.widgets.text.style.ReferenceSpan
import com.zallano.util.ThemeUtils

open class DefaultSpanReferenceRenderer(
    theme: Resources.Theme
) : SpanReferenceRenderer {

    private val textColor = ThemeUtils.getThemeColor(theme, R.attr.referenceTextColor)

    override fun render(reference: Reference): Any {
        val referenceText = reference.type.symbol + reference.name

        return createSpan(reference, referenceText, textColor)
    }

    /**
     * Subclasses can override this to return a different span for the same text and color.
     */
    open fun createSpan(
        reference: Reference,
        referenceText: String,
        color: Int
    ): ReferenceSpan = ReferenceSpan(reference, referenceText, color)
}

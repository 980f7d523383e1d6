/*
 * Renders user references as spans and chooses the span by id: a reference to the current user
 * gets a BackgroundReferenceSpan, and any other user gets a BoldReferenceSpan. The background
 * color, corner radius and padding are read once at construction from the theme and resources, and
 * every background span reuses them.
 */
package com.zallano.ui.util.references.user

import android.content.Context
import android.content.res.Resources
import com.zallano.R
import com.zallano.model.Reference
import com.zallano.ui.util.references.DefaultSpanReferenceRenderer
import com.zallano.ui.widgets.text.style.BackgroundReferenceSpan
import com.zallano.ui.widgets.text.style.BoldReferenceSpan
import com.zallano.ui.widgets.text.style.ReferenceSpan
import com.zallano.util.ThemeUtils

class UserSpanReferenceRenderer(context: Context,
                                theme: Resources.Theme,
                                private val currentUserId: Long
) : DefaultSpanReferenceRenderer(theme) {

    private val backgroundColor: Int
    private val roundRadius: Float
    private val padding: Int

    /**
     * getDimension keeps a fractional radius, while getDimensionPixelSize rounds the padding to
     * whole pixels.
     */
    init {
        backgroundColor = ThemeUtils.getThemeColor(theme, R.attr.referenceBackgroundColor)
        roundRadius = context.resources.getDimension(R.dimen.reference_span_round)
        padding = context.resources.getDimensionPixelSize(R.dimen.reference_span_padding)
    }

    override fun createSpan(reference: Reference, referenceText: String, start: Int): ReferenceSpan {
        // Only ids are compared; with currentUserId 42, a reference whose id is 42 gets the
        // background span.
        return when (currentUserId == reference.id) {
            true -> BackgroundReferenceSpan(reference, referenceText, start, backgroundColor, roundRadius, padding)
            false -> BoldReferenceSpan(reference, referenceText, start)
        }
    }
}

/*
 * Configures markup for a message: message mode, then defaults, then references through the owning
 * factory, then a maximum width.
 */
package com.zallano.db.loader.factory

import com.zallano.R
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Reference

class MessageMarkupConfiguration(
    private val factory: MessageAdapterItemFactory,
    private val references: Set<Reference>
) : (MarkupProcessor.Configuration) -> Unit {
    override fun invoke(configuration: MarkupProcessor.Configuration) {
        configuration.forMessage()
        configuration.useDefaults()
        configuration.references(factory.referenceProviders, references, factory.currentUserId)

        val context = factory.context
        val metrics = context.resources.displayMetrics
        val startMargin = context.resources.getDimensionPixelSize(R.dimen.standard_big_horizontal_margin)
        val paddingStart = context.resources.getDimensionPixelSize(R.dimen.standard_spacing)
        // E.g. width 1080 px, margin 64, padding 16 and small spacing 8 give 1080 - 80 - 8 = 992
        // px; the value is recomputed on each invoke.
        val available = metrics.widthPixels - (startMargin + paddingStart) - context.resources.getDimensionPixelSize(R.dimen.standard_small_spacing)
        configuration.maxWidth(available)
    }
}

/*
 * Configures markup for a recent conversation snippet, taking reference providers and the current
 * user id from a RecipientAdapterItemFactory; it runs the same steps as createUser's inline block.
 */
package com.zallano.db.loader.factory

import com.zallano.markup.MarkupProcessor
import com.zallano.model.Reference

class RecentConversationSnippetConfiguration(
    private val factory: RecipientAdapterItemFactory,
    private val references: Set<Reference>
) : (MarkupProcessor.Configuration) -> Unit {
    override fun invoke(configuration: MarkupProcessor.Configuration) {
        configuration.forSnippet()
        configuration.useDefaults()
        configuration.references(factory.referenceProviders, references, factory.currentUserId)
    }
}

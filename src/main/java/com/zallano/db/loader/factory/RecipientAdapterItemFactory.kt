/*
 * Produces rows for BaseRecipientsAdapter. A header row has id -1 and view type 4. A user row has
 * view type 3, is keyed by the user's modelId, and carries the snippet rendered through the markup
 * processor with the same snippet settings as RecentConversationSnippetConfiguration.
 */
package com.zallano.db.loader.factory

import android.content.res.Resources
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.ui.adapters.BaseRecipientsAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.Snippet
import com.zallano.util.userToRecipient

class RecipientAdapterItemFactory(
    private val theme: Resources.Theme,
    private val markupProcessor: MarkupProcessor,
    val referenceProviders: Map<ReferenceType, ReferenceProvider>,
    val currentUserId: Long,
    private val botUnavailable: Boolean
) {
    lateinit var users: Map<Long, User>

    fun createHeaderItem(title: String): BaseRecipientsAdapter.AdapterItem {
        return BaseRecipientsAdapter.AdapterItem(
            -1L,
            4,
            title = title
        )
    }

    fun createUser(
        user: User,
        snippet: Snippet,
        references: Set<Reference>
    ): BaseRecipientsAdapter.AdapterItem {
        val snippetText = markupProcessor.process(snippet.text, theme) {
            forSnippet()
            useDefaults()
            references(referenceProviders, references, currentUserId)
        }.render()

        // A row is disabled only for a bot while bots are unavailable: botUnavailable true and
        // user.bot true give enabled false, and every other pair gives true.
        return BaseRecipientsAdapter.AdapterItem(
            user.modelId,
            3,
            recipient = userToRecipient(user),
            snippet = snippetText,
            bot = user.bot,
            enabled = !botUnavailable || !user.bot
        )
    }
}

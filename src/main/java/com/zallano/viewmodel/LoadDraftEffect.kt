/*
 * A cacheable effect that loads one draft of a conversation from the view model's message
 * repository and sends it back to the view model as a DraftLoadedEvent.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel

class LoadDraftEffect(
    key: String,
    version: Long,
    private val viewModel: ConversationDetailViewModel,
    private val conversationId: Long,
    private val draftId: Long,
) : StateViewModel.CacheableEffect(
    key,
    version,
    false
) {
    override suspend fun execute() {
        ConversationDetailViewModel.getMessageRepository(viewModel)
            .getMessageDraft(conversationId, draftId)
            .let { draft -> ConversationDetailViewModel.DraftLoadedEvent(draft) }
            .also { event -> viewModel.sendEvent(event) }
    }
}

/*
 * A cacheable effect that loads the message data for a page around messageId through
 * ConversationDetailViewModel.loadMessageData and sends the resulting event, if there is one, to
 * the view model.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel

class LoadMessageEffect(
    key: String,
    version: Long,
    private val viewModel: ConversationDetailViewModel,
    private val workspaceId: Long,
    private val conversationId: Long,
    private val messageId: Long,
    private val extras: Map<String, Any>,
) : StateViewModel.CacheableEffect(
    key,
    version,
    false,
) {

    override suspend fun execute() {
        // unreadMessageId is fixed at -1; a null result sends no event.
        ConversationDetailViewModel.loadMessageData(
            viewModel,
            workspaceId = workspaceId,
            conversationId = conversationId,
            pageMessageId = messageId,
            unreadMessageId = -1L,
            extras = extras
        ).also { event -> event?.let { viewModel.sendEvent(it) } }
    }

}

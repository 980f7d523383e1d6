/*
 * Has the view model load message data for a root message and reduces the resulting event, if
 * there is one.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel

internal class UpdateMessageIdEffect(
	id: String,
	version: Long,
	private val viewModel: ConversationDetailViewModel,
	private val conversationId: Long,
	private val threadId: Long,
	private val rootMessageId: Long,
	private val timestamp: Long,
	private val contextId: Map<*, *>
) : StateViewModel.CacheableEffect(id, version, false) {

	override suspend fun invoke() {
		val event = viewModel.loadMessageData(
			conversationId = conversationId,
			threadId = threadId,
			rootMessageId = rootMessageId,
			timestamp = timestamp,
			contextId = contextId
		)
		// A null event returns early, so nothing is reduced.
		viewModel.reduce(event ?: return)
	}
}

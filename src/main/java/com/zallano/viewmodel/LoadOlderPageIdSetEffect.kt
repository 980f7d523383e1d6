/*
 * Pages backward through a thread from the given object index. It asks the message repository for
 * locally stored IDs older than that index and logs a cache miss or hit for the thread. On a miss
 * it asks the conversation repository to fetch the older messages; on a hit it reports the IDs to
 * the view model through reduce.
 */
package com.zallano.viewmodel

import com.zallano.engine.analytics.Event
import app.arch.viewmodel.StateViewModel
import app.viewmodel.common.PaginationEvent
import com.zallano.viewmodel.ConversationDetailViewModel.OlderPaginationStateChangedEvent

internal class LoadOlderPageIdSetEffect(
	private val viewModel: ConversationDetailViewModel,
	private val conversationId: Long,
	private val threadId: Long,
	private val objectIndex: Long
) : StateViewModel.SuspendEffect {

	override suspend fun run() {
		val requestedPageIds = viewModel.messageRepository.getOlderThanIdSet(
			conversationId = conversationId,
			threadId = threadId,
			objectIndex = objectIndex
		)
		if (requestedPageIds.isEmpty()) {
			viewModel.analyticsTracker.trackMiss(Event.Type.ConversationPagination(conversationId, threadId))
			// Nothing stored locally: fetch the older page from the server.
			viewModel.conversationRepository.loadOlderMessages(conversationId, threadId, objectIndex)
		} else {
			viewModel.analyticsTracker.trackHit(Event.Type.ConversationPagination(conversationId, threadId))
			viewModel.reduce(OlderPaginationStateChangedEvent(PaginationEvent.Loaded(requestedPageIds)))
			// The thread's oldest known ID is looked up at its first free object index, using
			// index 0 when that lookup returns null.
			val currentOldestId = viewModel.messageRepository.getId(
				conversationId = conversationId,
				threadId = threadId,
				objectIndex = viewModel.conversationRepository.findFirstFreeObjectIndex(conversationId, threadId) ?: 0L
			)
			// The Idle event is sent only when the loaded page contains that oldest ID, after
			// Loaded has been reduced; otherwise this effect leaves pagination at Loaded.
			if (requestedPageIds.contains(currentOldestId)) {
				viewModel.reduce(OlderPaginationStateChangedEvent(PaginationEvent.Idle))
			}
		}
	}
}

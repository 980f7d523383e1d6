/*
 * Builds the thread's current draft with the new content, reusing a stored draft when the draft
 * repository returns one. The result is passed to the view model as a DraftLoadedEvent.
 */
package com.zallano.viewmodel

import com.zallano.model.Draft
import app.util2.ClockUtils
import app.arch.viewmodel.StateViewModel
import com.zallano.viewmodel.ConversationDetailViewModel.DraftLoadedEvent
import java.util.Date

internal class UpdateDraftEffect(
	id: String,
	version: Long,
	private val viewModel: ConversationDetailViewModel,
	private val conversationId: Long,
	private val threadId: Long,
	private val content: String,
	private val timestamp: Long
) : StateViewModel.CacheableEffect(id, version, false) {

	override suspend fun invoke() {
		// A stored draft keeps its id, timestamp and creation date, and only its content is
		// replaced. A new draft gets a negative id taken from the monotonic clock, along with the
		// given timestamp.
		val draft = viewModel.draftRepository
			.getMessageDraft(conversationId, threadId)
			?.copy(content = content)
			?: Draft(
				conversationId = conversationId,
				threadId = threadId,
				id = -ClockUtils.monotonicNanos(),
				timestamp = timestamp,
				content = content,
				created = Date()
			)
		viewModel.reduce(DraftLoadedEvent(draft))
	}
}

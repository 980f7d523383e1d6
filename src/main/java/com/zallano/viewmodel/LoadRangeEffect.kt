/*
 * Works out a window of object indexes around an anchor message, or at the newest end of the
 * thread when there is no anchor. It checks whether the repository holds an ID for every index in
 * that window and loads the missing range when it does not. Every path, including an empty window,
 * ends by reducing a RangeLoadedEvent with the anchor ID and the range.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel
import com.zallano.viewmodel.ConversationDetailViewModel.RangeLoadedEvent
import kotlin.math.max
import kotlin.math.min

internal class LoadRangeEffect(
	id: String,
	version: Long,
	private val anchorMessageId: Long,
	private val viewModel: ConversationDetailViewModel,
	private val conversationId: Long,
	private val threadId: Long
) : StateViewModel.CacheableEffect(id, version, false) {

	override suspend fun execute() {
		// An anchor of -1 means no anchor, so the window falls back to the thread's last object
		// index.
		val targetObjectIndex =
			if (anchorMessageId == -1L) null
			else viewModel.messageRepository.getOrLoadObjectIndex(
				channelId = threadId,
				id = anchorMessageId,
				conversationId = conversationId
			)
		val targetMaxObjectIndex = viewModel.conversationRepository.findLastObjectIndex(conversationId, threadId)

		val actualTargetObjectIndex = targetObjectIndex ?: targetMaxObjectIndex

		val logId = viewModel.conversationRepository
			.findFirstFreeObjectIndex(conversationId, threadId)
		// requireNotNull throws when no last object index is found, so the effect fails instead of
		// building a range.
		val maxLogId = requireNotNull(
			viewModel.conversationRepository
				.findLastObjectIndex(conversationId, threadId)
		)

		// A -1 from either lookup gives an empty range; a null first free index passes this check
		// and is treated as 0 below.
		val requestedRange = if (maxLogId != -1L && logId != -1L) {
			val fromIndex: Long
			val untilIndex: Long
			if (actualTargetObjectIndex != null) {
				// The window is centred on the target and clamped to the stored bounds. Example: a
				// window of 40 gives a diff of 20, and target 100 with first free index 70 and
				// last index 110 yields 80..110.
				val diff = viewModel.channelRepositoryWindow / 2
				fromIndex = max(actualTargetObjectIndex - diff, logId ?: 0L)
				untilIndex = min(
					actualTargetObjectIndex + diff,
					maxLogId
				)
			} else {
				// With no target, the range covers the last window-sized stretch ending at the
				// newest index, but never starts before the first free index.
				fromIndex = max(
					maxLogId - viewModel.channelRepositoryWindow,
					logId ?: 0L
				)
				untilIndex = maxLogId
			}
			fromIndex..untilIndex
		} else {
			LongRange.EMPTY
		}

		// The anchor is reported only when its object index could be resolved.
		val eventId: Long
		if (targetObjectIndex == null) {
			eventId = -1L
		} else {
			eventId = anchorMessageId
		}

		if (requestedRange.isEmpty()) {
			viewModel.reduce(RangeLoadedEvent(eventId, requestedRange))
			return
		}
		val idMap = viewModel.messageRepository.getIdSet2(
			conversationId = conversationId,
			threadId = threadId,
			objectIndexRange = requestedRange
		)
		// The local result is complete only when its size equals the number of indexes in the
		// range; any shortfall reloads the whole range.
		if (idMap.size == requestedRange.count()) {
			viewModel.reduce(RangeLoadedEvent(eventId, requestedRange))
		} else {
			viewModel.messageRepository.loadMissedRange(
				conversationId = conversationId,
				channelId = threadId,
				fromIndex = requestedRange.first,
				untilIndex = requestedRange.last
			)

			viewModel.reduce(RangeLoadedEvent(eventId, requestedRange))
		}
	}
}

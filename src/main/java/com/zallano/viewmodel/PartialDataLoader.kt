/*
 * Loads a chosen set of conversation items in a time window and turns them into list items for the
 * conversation detail view model. load reads the repository's user map, loads the messages for the
 * given ids on the message repository's coroutine context, and passes each message to a user
 * provider. It then reads message, quote, forward and attachment state for the same window and ids
 * and merges the users. The merged map goes into the view model's factories before reference data
 * and items are built, so that order must hold.
 */
package com.zallano.viewmodel

import kotlinx.coroutines.withContext
import app.repo.MessageListCoroutine
import app.repo.UserRepository
import app.viewmodel.common.SuspendUserProvider

internal class PartialDataLoader(
    private val repository: UserRepository,
    private val userId: Long,
    private val viewModel: ConversationDetailViewModel,
    private val startTime: Long,
    private val endTime: Long,
    private val itemIds: Set<Long>,
    private val userNames: Map<Long, String>
) {
    /** Loads the requested items and resolves the users they reference before building the list items. */
    suspend fun load(): ConversationDetailViewModel.PartialDataLoadedEvent {
        var userMap = repository.getUserMap(userId)
        // Users missing from the initial map are fetched on demand.
        val userProvider = SuspendUserProvider(userMap) { id ->
            repository.get(userId, id)
        }

        val messageRepository = viewModel.messageRepository
        // The message query runs on the message repository's own coroutine context rather than the
        // caller's.
        val messages = withContext(messageRepository.coroutineContext, MessageListCoroutine(messageRepository, itemIds, null))
        for (message in messages) {
            userProvider.prepareGroup(message)
        }

        val ids = itemIds.toLongArray()
        // The same window and id array are used for the state sets and the attachment map, so both
        // describe the same messages.
        val (messageSet, quoteSet, forwardSet) = messageRepository.getModelStateSets(startTime, endTime, ids)
        val attachmentStateMap = messageRepository.getAttachmentStateMap(startTime, endTime, ids)

        userMap = userProvider.mergeUsers()
        // These factories are set before loadReferenceData and buildMessageItems run, so both see
        // the merged users.
        viewModel.systemMessageContentFactory.users = userMap
        viewModel.reactionDataFactory.users = userMap
        viewModel.itemFactory.participantsById = userMap

        val referenceData = viewModel.loadReferenceData(messages, userMap)

        val result = viewModel.buildMessageItems(
            messages,
            messageSet,
            quoteSet,
            forwardSet,
            attachmentStateMap,
            referenceData.referenceSet,
            userNames
        )

        // The event carries the merged user map along with the built items.
        return ConversationDetailViewModel.PartialDataLoadedEvent(
            referenceData.userIdSet,
            referenceData.channelIdSet,
            referenceData.postIdSet,
            userMap,
            result
        )
    }
}

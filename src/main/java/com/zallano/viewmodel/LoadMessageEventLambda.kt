/*
 * Reloads one message group and returns a MessageDataLoadedEvent carrying the first built item and
 * the referenced user, channel and post ids. MessageGetLoader fetches the message in the message
 * repository's context. Its users are merged, and the merged map is set on the view model's
 * factories before references are loaded and items are built. The given indexed entries reach
 * buildMessageItems either as they are or with one entry re-keyed.
 */
package com.zallano.viewmodel

import app.items.IndexedEntry
import app.model.Message2
import app.repo.MessageGetLoader
import app.repo.UserRepository
import app.viewmodel.common.SuspendUserProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal suspend fun loadMessageEvent(userProvider : UserRepository,
                                      userWorkspaceId : Long,
                                      viewmodel : ConversationDetailViewModel,
                                      workspaceId : Long, conversationId : Long,
                                      groupId : Long,
                                      indexedEntries : Map<Long, IndexedEntry>,
                                      objIndex : Long) : Any? {
    val userMap = userProvider.getUserMap(userWorkspaceId)
    val spUserProvider = SuspendUserProvider(userMap) { userProvider.get(userWorkspaceId, it) }
    // The loader is cast to a suspend block so withContext can run it; a null message ends the
    // load with null and no event.
    @Suppress("UNCHECKED_CAST")
    val messageData = withContext(viewmodel.messageRepository.coroutineContext,
            MessageGetLoader(viewmodel.messageRepository, workspaceId, conversationId, groupId, null) as suspend CoroutineScope.() -> Message2?)
            ?: return null
    spUserProvider.prepareGroup(messageData)
    // groupId alone forms the id array, so the state sets and the attachment map cover only this
    // group.
    val messageIds = longArrayOf(groupId)
    val (firstStateIds, secondStateIds, conversationIds) = viewmodel.messageRepository.getModelStateSets(workspaceId, conversationId, messageIds)
    val attNoteMap = viewmodel.messageRepository.getAttachmentStateMap(workspaceId, conversationId, messageIds)
    val mergeUsers = spUserProvider.mergeUsers()
    // These view-model factories get the merged users before loadReferenceData and
    // buildMessageItems run below; the same map also goes into the event.
    viewmodel.systemMessageContentFactory.users = mergeUsers
    viewmodel.reactionDataFactory.users = mergeUsers
    viewmodel.itemFactory.participantsById = mergeUsers
    val messageList = listOf(messageData)
    val (references, userIdSet, channelIdSet, postIdSet) = viewmodel.loadReferenceData(messageList, mergeUsers)
    // Unless objIndex is -1, the entry with that objIndex is re-keyed under the loaded message
    val messageMap = if (objIndex == -1L) indexedEntries else {
        val toMutableMap = indexedEntries.toMutableMap()
        // Only the first entry whose objIndex matches is moved. For example, an entry with
        // objIndex 7 under key 3 moves to key messageData.objIndex, such as 9. With no match, the
        // copy stays unchanged.
        toMutableMap.values.firstOrNull { it.objIndex == objIndex }?.let { entry ->
            toMutableMap.remove(entry.key)
            toMutableMap.put(messageData.objIndex, entry)
        }
        toMutableMap
    }
    val messageItems = viewmodel.buildMessageItems(messageList, firstStateIds, secondStateIds, conversationIds, attNoteMap, references, messageMap)
    // Null when buildMessageItems returns no items; only the first item reaches the event.
    val firstItem = messageItems.firstOrNull()
    return ConversationDetailViewModel.MessageDataLoadedEvent(groupId, objIndex, userIdSet, channelIdSet, postIdSet, mergeUsers, firstItem)
}

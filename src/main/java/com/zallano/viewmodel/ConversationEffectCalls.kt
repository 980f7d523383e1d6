package com.zallano.viewmodel

import app.database.readFirstNullableLong
import app.repo.ConversationRepository
import app.repo.MessageRepository
import app.sync.GetDescMessagesTask
import app.sync.SyncService
import broadcast.SyncEvent
import kotlinx.coroutines.CoroutineScope

// The repository calls of the conversation screen's effects (LoadRangeEffect, LoadNewerPageIdSetEffect,
// LoadOlderPageIdSetEffect) in the form those effects make them, over the repositories that
// ConversationDetailViewModel holds. The effects hand (workspaceId, conversationId) in their
// (conversationId, threadId) and (conversationId, channelId) slots, as the view model creates them.

suspend fun MessageRepository.getOlderThanIdSet(conversationId: Long, threadId: Long, objectIndex: Long): Set<Long> =
    getOlderThanIdSet(conversationId, threadId, objectIndex)

suspend fun MessageRepository.getNewerThanIdSet(workspaceId: Long, channelId: Long, messageId: Long): Set<Long> =
    getNewerThanIdSet(workspaceId, channelId, messageId)

suspend fun MessageRepository.getId(conversationId: Long, threadId: Long, objectIndex: Long): Long? =
    getId(conversationId, threadId, objectIndex)

suspend fun MessageRepository.getIdSet2(conversationId: Long, threadId: Long, objectIndexRange: LongRange): LongArray =
    getIdSet(conversationId, threadId, objectIndexRange)

suspend fun MessageRepository.loadMissedRange(conversationId: Long, channelId: Long, fromIndex: Long, untilIndex: Long) =
    loadMissedRange(conversationId, channelId, fromIndex, untilIndex)

/** The stored object index of a message, or null when the message is not stored. */
suspend fun MessageRepository.getOrLoadObjectIndex(channelId: Long, id: Long, conversationId: Long): Long? =
    kotlinx.coroutines.withContext(dispatcher) {
        database.helper.query(
            table = "messages",
            columns = arrayOf("obj_index"),
            selection = "workspace_id=? AND conversation_id=? AND _id=?",
            selectionArgs = arrayOf(conversationId.toString(), channelId.toString(), id.toString()),
        ).readFirstNullableLong()
    }

/** Queues the load of the page older than the object index (as the repository's older-page coroutine does). */
suspend fun ConversationRepository.loadOlderMessages(workspaceId: Long, conversationId: Long, objectIndex: Long) {
    val syncService = store.get(SyncService::class.java)
    syncService.executor.execute(
        GetDescMessagesTask("loadOldMessage: $conversationId/$objectIndex", syncService, 2, workspaceId, conversationId, objectIndex))
}

/** [app.events.Repository.sync] under the argument names the newer-page effect passes. */
suspend fun ConversationRepository.sync(tag: String, filter: (SyncEvent) -> Boolean, action: suspend CoroutineScope.() -> Unit) =
    sync(tag, filter, action)

/** The engine's analytics, which the older-page effect records its hits and misses in. */
val ConversationDetailViewModel.analyticsTracker: com.zallano.engine.analytics.AnalyticsManager
    get() = com.zallano.Twist.getEngine(com.zallano.Twist.getContext()).syncCoordinator

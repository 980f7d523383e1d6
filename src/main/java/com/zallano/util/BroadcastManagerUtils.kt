package com.zallano.util

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.SyncState

/**
 * These casts throw if the key is missing or holds another type.
 */
val BroadcastMessage.workspaceId: Long get() = extras["extras.workspace_id"] as Long

/** The one processor (app SyncService) sends its own state enum (app.model.JobState), whose names are SyncState's. */
val BroadcastMessage.syncState: SyncState get() = extras["extras.state"].let { it as? SyncState ?: SyncState.valueOf((it as Enum<*>).name) }

val BroadcastMessage.syncTaskAction: String get() = extras["extras.sync_task_action"] as String

/**
 * Unlike the other accessors, this one uses a safe cast and yields null for a missing or
 * mismatched value.
 */
val BroadcastMessage.error: AppError? get() = extras["extra.error"] as? AppError

val BroadcastMessage.postId: Long get() = extras["extras.post_id"] as Long

val BroadcastMessage.channelId: Long get() = extras["extras.channel_id"] as Long

val BroadcastMessage.userId: Long get() = extras["extras.user_id"] as Long

val BroadcastMessage.tempId: Long get() = extras["extras.temp_id"] as Long

val BroadcastMessage.fromInbox: Boolean get() = extras["extras.from_inbox"] as Boolean

// The same accessors in call form, as the repositories read them.
@JvmName("readWorkspaceId") fun BroadcastMessage.getWorkspaceId(): Long = workspaceId
@JvmName("readSyncState") fun BroadcastMessage.getSyncState(): SyncState = syncState
@JvmName("readSyncTaskAction") fun BroadcastMessage.getSyncTaskAction(): String = syncTaskAction
@JvmName("readError") fun BroadcastMessage.getError(): AppError? = error
@JvmName("readPostId") fun BroadcastMessage.getPostId(): Long = postId
@JvmName("readChannelId") fun BroadcastMessage.getChannelId(): Long = channelId
@JvmName("readTempId") fun BroadcastMessage.getTempId(): Long = tempId
@JvmName("readFromInbox") fun BroadcastMessage.getFromInbox(): Boolean = fromInbox

/** Whether the sync task has ended, as Repository.waitResult waits for. */
fun SyncState.isSyncTaskState(): Boolean = this != SyncState.WAITING && this != SyncState.RUNNING

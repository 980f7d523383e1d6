@file:JvmName("SyncEventExtensions")

package app.util.extensions

import app.model.ApiError
import app.model.JobState
import broadcast.SyncEvent

// The extras of a SyncEvent in the extension forms the repositories read them by (event.getWorkspaceId(),
// event.workspaceId); the same keys and casts as the getters of AppUtils.kt.

fun SyncEvent.getWorkspaceId(): Long = data["extras.workspace_id"] as Long
fun SyncEvent.getConversationId(): Long = data["extras.conversation_id"] as Long
fun SyncEvent.getMessageId(): Long = data["extras.message_id"] as Long
fun SyncEvent.getChannelId(): Long = data["extras.channel_id"] as Long
fun SyncEvent.getPostId(): Long = data["extras.post_id"] as Long
fun SyncEvent.getTempId(): Long = data["extras.temp_id"] as Long
fun SyncEvent.getUserId(): Long = data["extras.user_id"] as Long
fun SyncEvent.getSyncTaskAction(): String = data["extras.sync_task_action"] as String
fun SyncEvent.getProcessedIds(): LongArray = data["extras.processed_ids"] as LongArray
fun SyncEvent.getError(): ApiError? = data["extra.error"] as? ApiError

/** The state of the sync task a "sync_state_changed" broadcast reports. */
fun SyncEvent.getJobState(): JobState = data["extras.state"] as JobState
fun SyncEvent.getSyncTaskState(): JobState = getJobState()

@get:JvmName("workspaceIdOf") val SyncEvent.workspaceId: Long get() = data["extras.workspace_id"] as Long
@get:JvmName("conversationIdOf") val SyncEvent.conversationId: Long get() = data["extras.conversation_id"] as Long
@get:JvmName("channelIdOf") val SyncEvent.channelId: Long get() = data["extras.channel_id"] as Long
@get:JvmName("postIdOf") val SyncEvent.postId: Long get() = data["extras.post_id"] as Long
@get:JvmName("tempIdOf") val SyncEvent.tempId: Long get() = data["extras.temp_id"] as Long
@get:JvmName("isFromInboxOf") val SyncEvent.isFromInbox: Boolean get() = data["extras.from_inbox"] as Boolean
@get:JvmName("commentIdOf") val SyncEvent.commentId: Long get() = data["extras.comment_id"] as Long
/** The post of a comment's draft (its post id extra). */
@get:JvmName("commentPostIdOf") val SyncEvent.commentPostId: Long get() = data["extras.post_id"] as Long

// The call forms PostRepository reads the same extras by (event.postId()).
fun SyncEvent.workspaceId(): Long = data["extras.workspace_id"] as Long
fun SyncEvent.channelId(): Long = data["extras.channel_id"] as Long
fun SyncEvent.postId(): Long = data["extras.post_id"] as Long
fun SyncEvent.tempId(): Long = data["extras.temp_id"] as Long

/*
 * Runnables that the sync service runs for user edits and fetches. The editing tasks write the
 * change into the local database through service.db, broadcast it through service.analytics, and
 * then schedule a SyncRequest built with the private ids helper on service.syncController. The
 * fetch tasks only build and schedule a ticket, and RemoveWorkspaceTask and
 * RemoveChannelLocallyTask schedule none. In each task that does both, the local write comes
 * before the broadcast, so receivers that query on the broadcast already see the new rows. The
 * postVersion and threadsVersion helpers read a stored version and denormalize it before it is
 * passed along with a local write.
 */
package app.sync

import app.comet.ResultCallback
import app.engine.EventBroadcaster
import app.database.CursorReader
import app.model.Channel
import app.model.SendStatus
import app.model.User2
import app.util2.TextFormatUtils
import com.zallano.util.IdGenerator
import com.zallano.util.VersionUtils
import java.util.TimeZone

// The work that SyncService's methods queue on its executor: each one applies its change to the local data first
// (marked SYNCED), tells the screens, then schedules the ticket that sends it. The same steps as the com.zallano
// engine's runnables (RemoveWorkspaceLocallyExecute, LeaveWorkspaceRunnable, SendChannelRunnable, MarkPost*Task,
// Load*Runnable, ...), on the app's models.

private fun SyncRequest.Builder.ids(workspaceId: Long, channelId: Long = -1L, postId: Long = -1L): SyncRequest.Builder {
    // The workspace id is always set, while -1L for channelId or postId means the setter is
    // skipped. For example, ids(5) sets only the workspace, and ids(5, 7, 9) sets all three ids.
    setWorkspaceId(workspaceId)
    if (channelId != -1L) setChannelId(channelId)
    if (postId != -1L) setPostId(postId)
    return this
}

/**
 * Takes the first long of the post's version query, or 0 when the cursor has no row, and
 * denormalizes it. The save, move and archive tasks pass the result along with their local write.
 */
private fun SyncService.postVersion(postId: Long) =
    VersionUtils.denormalizeVersion(CursorReader.readFirstLongOrZero(db.queryPostVersionsByIds(postId)))

/**
 * Same read as postVersion, but of the workspace's data version one. The mark read, mark unread
 * and archive tasks use it.
 */
private fun SyncService.threadsVersion(workspaceId: Long) =
    VersionUtils.denormalizeVersion(CursorReader.readFirstLongOrZero(db.queryDataVersionOne(workspaceId)))

/**
 * Local removal only, with no ticket. The callback runs after the delete and the store update but
 * before the workspace broadcast.
 */
class RemoveWorkspaceTask(name: String, val service: SyncService, val workspaceId: Long, val callback: ResultCallback?) :
    Runnable {
    override fun run() {
        service.db.deleteWorkspace(workspaceId)
        service.store.onWorkspaceChanged(workspaceId)
        callback?.process()
        service.analytics.broadcastWorkspaceUpdate(workspaceId)
    }
}

/**
 * Does the same local removal as RemoveWorkspaceTask, without a callback, and then asks the server
 * to remove userId from the workspace.
 */
class LeaveWorkspaceTask(name: String, val service: SyncService, val workspaceId: Long, val userId: Long) : Runnable {
    override fun run() {
        service.db.deleteWorkspace(workspaceId)
        service.store.onWorkspaceChanged(workspaceId)
        service.analytics.broadcastWorkspaceUpdate(workspaceId)
        // The priority is fixed at 1 here rather than taken from the caller.
        val builder = SyncRequest.Builder("sync.workspace_users_remove", 1).ids(workspaceId)
        builder.putLong("user_id", userId)
        service.syncController.schedule(builder.build(), null)
    }
}

/**
 * A new channel (negative id) is stored as SENDING and added; a known one is stored and updated.
 */
class CreateChannelTask(name: String, val channel: Channel, val service: SyncService, val priority: Int) : Runnable {
    override fun run() {
        // A negative modelId marks a channel the server does not know yet. It is stored as
        // SENDING, gets an options row, and is sent as channels_add. A zero or positive id is
        // stored SYNCED and sent as channels_update. For example, modelId -42 gives channels_add.
        val action = if (channel.modelId < 0) {
            service.db.upsertChannel(channel, SendStatus.SENDING)
            service.db.upsertChannelOptions(channel.workspaceId, channel.modelId, -1L)
            "sync.channels_add"
        } else {
            service.db.upsertChannel(channel, SendStatus.SYNCED)
            "sync.channels_update"
        }
        service.analytics.broadcastUpdate(channel.workspaceId, channel.modelId)
        service.syncController.schedule(SyncRequest.Builder(action, priority).ids(channel.workspaceId, channel.modelId).build(), null)
    }
}

/**
 * Invites a user by email: a local user (negative id, named after the address) stands in until the server answers.
 */
class AddUserTask(
    name: String, val email: String, val userType: String?, val service: SyncService, val workspaceId: Long,
    val priority: Int, val channelIds: LongArray?
) : Runnable {
    override fun run() {
        // Negating elapsed nanos gives the local user a negative id. The same id goes into the
        // stored user and into the user_id extra, so the local row and the ticket refer to the
        // same user.
        val userId = -IdGenerator.elapsedNanos()
        // The display name is the text before the first '@' of the email. An email without '@'
        // makes indexOf return -1, and substring then throws before anything is stored.
        val user = User2(userId, email, email.substring(0, email.indexOf('@')), TimeZone.getDefault().id, userType, false)
        service.db.upsertUser(workspaceId, user)
        service.analytics.broadcastWorkspaceUpdate(workspaceId)
        val builder = SyncRequest.Builder("sync.workspace_users_add", priority).ids(workspaceId)
        builder.putLong("user_id", userId)
        builder.putLongArray("channel_ids", channelIds)
        service.syncController.schedule(builder.build(), null)
    }
}

/**
 * Leaving a closed channel drops it locally; otherwise the users are taken out of it.
 */
class RemoveChannelUsersTask(
    name: String, val service: SyncService, val channelId: Long, val userIds: LongArray, val workspaceId: Long,
    val priority: Int
) : Runnable {
    override fun run() {
        // A channel that is missing from the database ends the task quietly: nothing is broadcast
        // or scheduled.
        val channel: Channel = CursorReader.readFirstItem(service.db.queryChannelsByIds(channelId)) ?: return
        val currentUserId = service.sessionStorage.currentUserId()
        // When the current user is among the removed ids and the channel is not open, the whole
        // channel is cleared locally through clearChannelUnreads. Otherwise the ids are removed
        // from the channel, setContainsUser is called with the current user, and the channel is
        // stored SYNCED. Either branch sends the same channels_remove_users ticket.
        if (userIds.contains(currentUserId) && !channel.open) {
            SyncService.clearChannelUnreads(service, workspaceId, channelId, null)
        } else {
            app.util5.AppUtils.removeUserIds(channel, *userIds)
            with(app.util5.AppUtils) { channel.setContainsUser(currentUserId) }
            service.db.upsertChannel(channel, SendStatus.SYNCED)
        }
        service.analytics.broadcastUpdate(workspaceId, channelId)
        val builder = SyncRequest.Builder("sync.channels_remove_users", priority).ids(workspaceId, channelId)
        builder.putLongArray("user_ids", userIds)
        service.syncController.schedule(builder.build(), null)
    }
}

class MovePostToChannelTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val postId: Long,
    val targetChannelId: Long, val priority: Int
) : Runnable {
    override fun run() {
        // One write moves the post, given both the source channelId and targetChannelId. Both
        // channels are then broadcast, so the lists of the source and the target are both told.
        service.db.movePostToChannel(workspaceId, postId, targetChannelId, channelId, true, service.postVersion(postId), SendStatus.SYNCED)
        service.analytics.broadcastUpdate(workspaceId, targetChannelId, postId)
        service.analytics.broadcastUpdate(workspaceId, channelId, postId)
        // The ticket keeps the source channel as its channelId and carries the target under
        // channel_id_destination.
        val builder = SyncRequest.Builder("sync.posts_move_to_channel", priority).ids(workspaceId, channelId, postId)
        builder.putLong("channel_id_destination", targetChannelId)
        service.syncController.schedule(builder.build(), null)
    }
}

class RemoveChannelLocallyTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val callback: ResultCallback?
) : Runnable {
    override fun run() {
        // Local only: clearChannelUnreads receives the callback, the broadcast follows, and no
        // ticket is scheduled.
        SyncService.clearChannelUnreads(service, workspaceId, channelId, callback)
        service.analytics.broadcastUpdate(workspaceId, channelId)
    }
}

/**
 * Saves or unsaves a thread.
 */
open class PostsSaveTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val postId: Long,
    val priority: Int, val saved: Boolean = true
) : Runnable {
    override fun run() {
        // The saved flag picks both the stored value and the action: true gives posts_save and
        // false gives posts_unsave. PostsUnsaveTask only fixes the flag to false.
        service.db.updatePostSaved(workspaceId, channelId, postId, saved, service.postVersion(postId), SendStatus.SYNCED)
        service.analytics.broadcastUpdate(workspaceId, channelId, postId)
        val action = if (saved) "sync.posts_save" else "sync.posts_unsave"
        service.syncController.schedule(SyncRequest.Builder(action, priority).ids(workspaceId, channelId, postId).build(), null)
    }
}

class PostsUnsaveTask(name: String, service: SyncService, workspaceId: Long, channelId: Long, postId: Long, priority: Int) :
    PostsSaveTask(name, service, workspaceId, channelId, postId, priority, false)

class PostsMarkUnreadTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val postId: Long,
    val objectIndex: Long, val priority: Int
) : Runnable {
    override fun run() {
        // The same objectIndex is stored locally and sent as object_index, so the local unread
        // position and the request match.
        service.db.markPostAsUnread(workspaceId, channelId, postId, objectIndex, service.threadsVersion(workspaceId), SendStatus.SYNCED)
        EventBroadcaster.sendChannelUpdatedWithDefaults(service.analytics, workspaceId, channelId, postId, -1L, null, null, true, false, 184)
        val builder = SyncRequest.Builder("sync.posts_mark_unread", priority).ids(workspaceId, channelId, postId)
        builder.putLong("object_index", objectIndex)
        service.syncController.schedule(builder.build(), null)
    }
}

/**
 * Marks a thread read up to objectIndex: the whole thread when markAsRead, else only the stored unread index moves.
 */
class PostsMarkReadTask(
    name: String, val markAsRead: Boolean, val service: SyncService, val workspaceId: Long, val channelId: Long,
    val postId: Long, val objectIndex: Long, val priority: Int
) : Runnable {
    override fun run() {
        // The version is read once and used by both branches.
        val version = service.threadsVersion(workspaceId)
        // With markAsRead the whole thread is marked read through the database. Only this branch
        // broadcasts a channel update.
        if (markAsRead) {
            service.db.markPostAsRead(workspaceId, channelId, postId, version, com.zallano.model.ModelState.SYNCED)
            EventBroadcaster.sendChannelUpdatedWithDefaults(service.analytics, workspaceId, channelId, postId, -1L, null, null, true, false, 184)
        } else {
            // The unread index, the workspace's data version one and the post's model state are
            // written inside one executeTransaction block, so they change together.
            service.db.helper.executeTransaction {
                service.db.helper.writer.update("post_unreads", android.content.ContentValues().apply {
                    put("unread_obj_index", objectIndex)
                }, "post_id=?", arrayOf(postId.toString()))
                service.db.upsertDataVersionOne(workspaceId, version)
                service.db.updatePostModelState(workspaceId, channelId, postId, SendStatus.SYNCED)
            }
        }
        val builder = SyncRequest.Builder("sync.posts_mark_read", priority).ids(workspaceId, channelId, postId)
        builder.putLong("object_index", objectIndex)
        service.syncController.schedule(builder.build(), null)
    }
}

/**
 * Moves a thread back to the inbox (or out of it) and recounts the inbox.
 */
class InboxUnarchiveTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val postId: Long, val priority: Int
) : Runnable {
    override fun run() {
        // The archived flag is cleared first, and the post's inbox change is broadcast with post
        // id and flags. The inbox as a whole is broadcast only after the count is stored.
        service.db.updatePostArchived(workspaceId, channelId, postId, false, service.postVersion(postId), SendStatus.SYNCED)
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, postId, false, 4)
        // The inbox count, kept as data version three data, goes up by one while its stored
        // version is kept. For example, a stored count of 3 becomes 4, and no stored row counts as
        // 0 and becomes 1.
        service.db.upsertDataVersionThree(
            workspaceId,
            CursorReader.readFirstLongOrZero(service.db.queryDataVersionThreeData(workspaceId)) + 1,
            VersionUtils.denormalizeVersion(CursorReader.readFirstLongOrZero(service.db.queryDataVersionThree(workspaceId)))
        )
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, -1L, true, 2)
        service.syncController.schedule(SyncRequest.Builder("sync.inbox_unarchive", priority).ids(workspaceId, channelId, postId).build(), null)
    }
}

class InboxArchiveTask(
    name: String, val service: SyncService, val workspaceId: Long, val channelId: Long, val postId: Long, val priority: Int
) : Runnable {
    override fun run() {
        // The thread is marked read before it is archived, and both writes are stored SYNCED.
        service.db.markPostAsRead(workspaceId, channelId, postId, service.threadsVersion(workspaceId), com.zallano.model.ModelState.SYNCED)
        service.db.updatePostArchived(workspaceId, channelId, postId, true, service.postVersion(postId), SendStatus.SYNCED)
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, postId, false, 4)
        // The count drops by one. store.onBackgrounded runs only when the result is exactly zero,
        // before the new count is stored. For example, a stored 1 gives 0 and triggers it, while a
        // stored 0 gives -1 and does not.
        val count = CursorReader.readFirstLongOrZero(service.db.queryDataVersionThreeData(workspaceId)) - 1L
        if (count == 0L) {
            service.store.onBackgrounded()
        }
        service.db.upsertDataVersionThree(workspaceId, count,
            VersionUtils.denormalizeVersion(CursorReader.readFirstLongOrZero(service.db.queryDataVersionThree(workspaceId))))
        EventBroadcaster.sendInboxUpdatedWithDefaults(service.analytics, workspaceId, -1L, true, 2)
        service.syncController.schedule(SyncRequest.Builder("sync.inbox_archive", priority).ids(workspaceId, channelId, postId).build(), null)
    }
}

class ConversationsMarkUnreadTask(
    name: String, val service: SyncService, val workspaceId: Long, val conversationId: Long, val objectIndex: Long,
    val priority: Int
) : Runnable {
    override fun run() {
        // Conversations use data version two rather than one. The conversation id goes through
        // setConversationId, because ids only sets workspace, channel and post.
        service.db.markConversationUnread(workspaceId, conversationId, objectIndex,
            VersionUtils.denormalizeVersion(CursorReader.readFirstLongOrZero(service.db.queryDataVersionTwo(workspaceId))),
            com.zallano.model.ModelState.SYNCED)
        service.analytics.sendConversationUpdated(workspaceId, conversationId, null, false)
        val builder = SyncRequest.Builder("sync.conversations_mark_unread", priority).ids(workspaceId)
        builder.setConversationId(conversationId)
        builder.putLong("object_index", objectIndex)
        service.syncController.schedule(builder.build(), null)
    }
}

class MessagesGetOneTask(
    name: String, val service: SyncService, val priority: Int, val workspaceId: Long, val conversationId: Long,
    val messageId: Long
) : Runnable {
    override fun run() {
        // This is a fetch with no local write. validateId runs on messageId before it is assigned
        // to the builder.
        val builder = SyncRequest.Builder("sync.messages_get_one", priority).ids(workspaceId)
        builder.setConversationId(conversationId)
        builder.validateId(messageId)
        builder.messageId = messageId
        service.syncController.schedule(builder.build(), null)
    }
}

class MessagesGetDescTask(
    name: String, val service: SyncService, val priority: Int, val workspaceId: Long, val conversationId: Long
) : Runnable {
    override fun run() {
        // No index is sent, so the request names only the workspace and the conversation.
        val builder = SyncRequest.Builder("sync.messages_get_desc", priority).ids(workspaceId)
        builder.setConversationId(conversationId)
        service.syncController.schedule(builder.build(), null)
    }
}

class GetPostCheckBreakingSequenceTask(
    name: String, val service: SyncService, val priority: Int, val workspaceId: Long, val channelId: Long, val postId: Long
) : Runnable {
    override fun run() {
        // Only schedules the request. The workspace, channel and post ids are the only data it
        // carries.
        service.syncController.schedule(
            SyncRequest.Builder("sync.posts_get_one_check_breaking_sequence", priority).ids(workspaceId, channelId, postId).build(), null)
    }
}

class GetArchivedChannelsTask(name: String, val service: SyncService, val priority: Int, val workspaceId: Long) : Runnable {
    override fun run() {
        service.syncController.schedule(SyncRequest.Builder("sync.archived_channels_get", priority).ids(workspaceId).build(), null)
    }
}

class PostsGetOldTask(name: String, val service: SyncService, val priority: Int, val workspaceId: Long, val channelId: Long) :
    Runnable {
    override fun run() {
        service.syncController.schedule(SyncRequest.Builder("sync.posts_get_old", priority).ids(workspaceId, channelId).build(), null)
    }
}

/**
 * Loads the inbox page older than the oldest one stored (the paging timestamp kept under channel -11).
 */
class InboxGetTask(name: String, val service: SyncService, val workspaceId: Long, val priority: Int) : Runnable {
    override fun run() {
        // The paging value can be null when no inbox page is stored, and it is passed to putLong
        // as read. The same -11L is given to the index query, validateId and channelId, so the
        // request and the stored paging row name the same channel.
        val olderThan = CursorReader.readFirstNullableLong(service.db.getPostIndexBefore(workspaceId, -11L))
        val builder = SyncRequest.Builder("sync.inbox_get", priority).ids(workspaceId)
        builder.validateId(-11L)
        builder.channelId = -11L
        builder.putLong("older_than", olderThan)
        service.syncController.schedule(builder.build(), null)
    }
}

class ZeroMetadataTask(name: String, val service: SyncService, val priority: Int, val size: Int) : Runnable {
    override fun run() {
        // No ids are set, and the ticket carries only the size extra.
        val builder = SyncRequest.Builder("sync.zero_metadata", priority)
        builder.putInteger("size", size)
        service.syncController.schedule(builder.build(), null)
    }
}

/**
 * Applies the changed profile fields locally, one by one, and sends them in one ticket.
 */
class ProfilesUpdateTask(
    name: String, val service: SyncService, val workspaceId: Long, val priority: Int, val updates: Map<String, Any>
) : Runnable {
    override fun run() {
        // A missing profile throws before any write, so nothing is stored or scheduled.
        var profile = CursorReader.readFirstIndex(service.db.queryProfiles(workspaceId))
            ?: throw IllegalStateException("profile is null, nothing to update")
        val builder = SyncRequest.Builder("sync.profiles_update", priority).ids(workspaceId)
        // The profile is written after each field. If a later field fails, the earlier fields stay
        // stored locally and no ticket is scheduled.
        for ((field, value) in updates) {
            profile = app.util.AppHelpers.updateProfileField(profile, field, value)
            service.db.upsertProfile(profile)
            service.db.updateUserProfile(service.sessionStorage.currentUserId(), profile)
            // Only profession, email and contact_info are sent, as URL-encoded sensitive strings,
            // plus email_visible as a boolean. Any other field changes locally only. For example,
            // updates with name and email store both but send only email.
            when (field) {
                "profession", "email", "contact_info" ->
                    builder.putSensitiveString(field, TextFormatUtils.urlEncode(value as String?))
                "email_visible" -> builder.putBoolean(field, value as Boolean?)
            }
        }
        service.analytics.broadcastWorkspaceUpdate(workspaceId)
        service.syncController.schedule(builder.build(), null)
    }
}

class NotificationsSettingsGetTask(
    name: String, val service: SyncService, val priority: Int, val callback: ResultCallback?, val workspaceId: Long
) : Runnable {
    override fun run() {
        // The callback is handed to schedule with the ticket instead of being called here.
        service.syncController.schedule(SyncRequest.Builder("sync.notifications_settings_get", priority).ids(workspaceId).build(), callback)
    }
}

class GroupsGetTask(name: String, val service: SyncService, val priority: Int, val workspaceId: Long) : Runnable {
    override fun run() {
        service.syncController.schedule(SyncRequest.Builder("sync.groups_get", priority).ids(workspaceId).build(), null)
    }
}

class ChannelsGetTask(name: String, val service: SyncService, val priority: Int, val workspaceId: Long) : Runnable {
    override fun run() {
        service.syncController.schedule(SyncRequest.Builder("sync.channels_get", priority).ids(workspaceId).build(), null)
    }
}

class ConversationsGetTask(name: String, val service: SyncService, val priority: Int, val workspaceId: Long) : Runnable {
    override fun run() {
        service.syncController.schedule(SyncRequest.Builder("sync.conversations_get", priority).ids(workspaceId).build(), null)
    }
}

/**
 * Loads the messages of a conversation newer than the newest one stored, or its last page when none is stored.
 */
class LoadNewMessagesTask(
    name: String, val service: SyncService, val conversationId: Long, val priority: Int, val callback: ResultCallback?,
    val workspaceId: Long
) : Runnable {
    override fun run() {
        // readLongOrMinusTwo gives -2 when no message is stored. Then the last page is requested
        // with messages_get_desc; otherwise messages_get_new is used from that index. Either way
        // from_object_index carries the value, -2 included.
        val objectIndex = CursorReader.readLongOrMinusTwo(service.db.getLatestMessageIndex(conversationId))
        val action = if (objectIndex == -2L) "sync.messages_get_desc" else "sync.messages_get_new"
        val builder = SyncRequest.Builder(action, priority).ids(workspaceId)
        builder.setConversationId(conversationId)
        builder.putLong("from_object_index", objectIndex)
        service.syncController.schedule(builder.build(), callback)
    }
}

/**
 * Once every attachment of a draft's parent (comment, thread or message) has uploaded, sends the parent itself.
 */
class ContainerTimeoutTask(name: String, val service: SyncService, val info: app.model.AttachmentInfo) : Runnable {
    override fun run() {
        // Selects the model states of this parent's attachments: all six parent ids must match,
        // user_id and group_id must be -1, and attachment_id must not be 'null'. The rows are
        // ordered by attachment_id.
        val cursor = service.db.helper.query(
            "model_states", arrayOf("model_states.model_state"),
            "model_states.workspace_id=? AND model_states.channel_id=? AND model_states.post_id=?" +
                " AND model_states.comment_id=? AND model_states.conversation_id=? AND model_states.message_id=?" +
                " AND model_states.user_id=-1 AND model_states.group_id=-1 AND model_states.attachment_id!='null'",
            arrayOf(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId)
                .map { it.toString() }.toTypedArray(),
            "model_states.attachment_id"
        )
        val synced = SendStatus.SYNCED.ordinal
        var pending = false
        cursor.use {
            while (it.count > 0 && !it.isAfterLast) {
                if (it.getInt(0) != synced) pending = true
                it.moveToNext()
            }
        }
        // Any attachment whose state is not SYNCED leaves the parent unsent. A later run of this
        // task can send it once they are all synced.
        if (pending) return
        // The most specific id picks the action: a comment id wins over a post id, and a post id
        // wins over a message id. With all three at -1 nothing is sent. For example, commentId 5
        // with postId 9 gives comments_add.
        val action = when {
            info.commentId != -1L -> "sync.comments_add"
            info.postId != -1L -> "sync.posts_add"
            info.messageId != -1L -> "sync.messages_add"
            else -> return
        }
        // The priority is fixed at 1, and the ticket's ids come from the attachment info through
        // withAttachmentInfo.
        service.syncController.schedule(SyncRequest.Builder(action, 1).withAttachmentInfo(info).build(), null)
    }
}

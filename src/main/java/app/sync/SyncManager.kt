/*
 * Defines the base of the sync service together with the Runnable tasks that the service runs for
 * user actions and fetches. Most action tasks first apply the change to the local ChatRepository
 * with SendStatus.SYNCED, then broadcast through the EventBroadcaster, and last build a
 * SyncRequest with a type string, priority, ids and extras and hand it to syncController.schedule.
 * Fetch tasks skip the local steps and only schedule a request, some passing a ResultCallback
 * through. syncController is lateinit, so it must be assigned before any task that schedules runs,
 * or reading it throws UninitializedPropertyAccessException. A few tasks call back into the
 * abstract hooks or, through the companion, into SyncService, which requires the manager to be
 * that subclass.
 */
package app.sync

import app.comet.ResultCallback
import app.database.CursorReader
import app.model.AttachmentInfo
import app.model.Channel
import app.model.MuteMode
import app.sync.ModelStateQueries.addReactionIds
import app.util.ChannelUtils
import app.model.SendStatus
import app.model.SystemMessage
import app.model.User2
import com.zallano.util.MuteUtils
import app.util2.ClockUtils
import app.util2.DeviceTimeZone
import app.util5.AppUtils
import app.util.extensions.AppUtils as VersionUtils

abstract class SyncManager(
  // What the tasks below reach on the service that creates them (SyncService); fields, as the Java tasks read them.
  @JvmField val executor: app.engine.EventExecutor,
  @JvmField val analytics: app.engine.EventBroadcaster,
  @JvmField val apiClient: de.ApiClient,
  @JvmField val database: app.database.ChatRepository,
  @JvmField val sessionStorage: app.onboarding.SessionStorage,
  @JvmField val syncState: InitialLoadStore
) {

  /** Set by SyncService once its request container exists (a lateinit field is public to Java). */
  lateinit var syncController: SyncScheduler
  /**
   * Hooks the tasks call back into: UploadAttachmentTask uses the three discard methods and
   * flushPending, AddCommentTask uses flushPending, and ReloadTask calls loadWorkspace and then
   * loadAll.
   */
  abstract fun discardComment(workspaceId: Long, channelId: Long, postId: Long, commentId: Long)
  abstract fun discardMessage(workspaceId: Long, conversationId: Long, messageId: Long)
  abstract fun discardPost(workspaceId: Long, channelId: Long, postId: Long)
  abstract fun loadAll()
  abstract fun loadWorkspace(workspaceId: Long, callback: ResultCallback?, priority: Int)
  abstract fun flushPending()
  abstract fun loadPost(workspaceId: Long, channelId: Long, postId: Long, callback: ResultCallback?, priority: Int)
  abstract fun loadConversationUnreads(workspaceId: Long, callback: ResultCallback?, priority: Int)
  abstract fun getPendingJobs(): List<SyncTicket>
  /** The repository under the name MessageRemoveTask and PostPinTask read it by. */
  @JvmField val chatRepository: app.database.ChatRepository = database

  class AddChannelUserTask(
    taskName: String,
    private val channel: Channel?,
    private val syncManager: SyncManager,
    private val channelId: Long,
    private val userId: Long,
    private val workspaceId: Long,
    private val priority: Int
  ) : Runnable {
    /**
     * When a Channel object is passed in, it is stored as given and then reused; otherwise the
     * channel is read by id, and if no row exists the task returns before any write, broadcast or
     * request.
     */
    override fun run() {
      val existing = channel?.let {
        syncManager.database.upsertChannel(it, SendStatus.SYNCED)
        it
      } ?: CursorReader.readFirstItem(syncManager.database.queryChannelsByIds(channelId)) ?: return
      val currentUserId = syncManager.sessionStorage.currentUserId()
      // Both changes are applied to the same object in memory before the single upsert that
      // follows, so the stored row gets them together.
      AppUtils.appendUserIds(existing, userId)
      ChannelUtils.setContainsUser(existing, currentUserId)
      syncManager.database.upsertChannel(existing, SendStatus.SYNCED)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId, 0L, 0L, userId, null, false, false)
      // The request carries whether the added user is the signed-in user; for example,
      // currentUserId 7 and userId 7 put is_current_user=true, while userId 9 puts false.
      val builder = SyncRequest.SyncRequestBuilder("sync.channels_add_user", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.putExtra("user_id", userId)
      builder.putExtra("is_current_user", currentUserId == userId)
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class GetPinnedPostsTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long
  ) : Runnable {
    override fun run() {
      // Fetch only: nothing local changes here, and the request is scheduled with no callback.
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_pinned", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class MovePostsToChannelTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val postId: Long,
    private val destinationChannelId: Long,
    private val channelId: Long,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      val database = syncManager.database
      // The post's current version is read as the first long of the query, 0 when there is no row,
      // and passed through decodeVersionIfNonNegative before the move stores it with SYNCED
      // status.
      val currentVersion = VersionUtils.decodeVersionIfNonNegative(
        CursorReader.readFirstLongOrZero(database.queryPostVersions(postId))
      )
      database.movePostToChannel(workspaceId, postId, destinationChannelId, channelId, true, currentVersion, SendStatus.SYNCED)
      // Both the destination and the source channel are broadcast, since the post leaves one and
      // joins the other.
      syncManager.analytics.broadcastUpdate(workspaceId, destinationChannelId, postId)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId, postId)
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_move_to_channel", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.withId(postId)
      builder.postId = postId
      // The channelId set on the request is the source channel; the destination travels only as
      // the channel_id_destination extra.
      builder.putExtra("channel_id_destination", destinationChannelId)
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class AddChannelUsersTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val channelId: Long,
    private val userIds: LongArray,
    private val workspaceId: Long,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      // Unlike AddChannelUserTask there is no passed-in channel, so a missing row ends the task
      // with no write, broadcast or request.
      val channel = CursorReader.readFirstItem(syncManager.database.queryChannelsByIds(channelId)) ?: return
      AppUtils.appendUserIds(channel, *userIds)
      ChannelUtils.setContainsUser(channel, syncManager.sessionStorage.currentUserId())
      syncManager.database.upsertChannel(channel, SendStatus.SYNCED)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId)
      val builder = SyncRequest.SyncRequestBuilder("sync.channels_add_users", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      // The whole id array is sent as one extra, so a single request covers every user appended to
      // the local row above.
      builder.putExtra("user_ids", userIds)
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class GetPostTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
  ) : Runnable {
    override fun run() {
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_one", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.withId(postId)
      builder.postId = postId
      // The caller's callback, which may be null, is handed to the scheduler together with the
      // request.
      syncManager.syncController.schedule(builder.build(), callback)
    }
  }

  class MuteConversationTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val conversationId: Long,
    private val muteMode: Int,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      // The same muteMode gives the local mute end time written first and later indexes
      // MuteMode.VALUES, so it must lie within that array's range or the lookup throws after the
      // local update has already been stored.
      val expiry = MuteUtils.getMuteEndTime(muteMode)
      syncManager.database.updateConversationMute(workspaceId, conversationId, expiry, SendStatus.SYNCED)
      syncManager.analytics.broadcastChange(workspaceId, conversationId)
      val builder = SyncRequest.SyncRequestBuilder("sync.conversations_mute", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(conversationId)
      builder.conversationId = conversationId
      builder.putExtra("mute", MuteMode.VALUES[muteMode])
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class AddReactionTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val commentId: Long,
    private val userId: Long,
    private val conversationId: Long,
    private val messageId: Long,
    private val emoticon: String,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      // Unread counts are updated through SyncService before the reaction row is written.
      updatePostUnreadCounts(syncManager, workspaceId, channelId, postId, commentId)
      val database = syncManager.database
      // The insert and the responder update share one locked transaction; the finally block ends
      // the transaction and then releases the lock, in reverse order of taking them, even when a
      // write throws.
      database.helper.connection.run {
        try {
          lock()
          beginTransaction()
          database.insertReaction(userId, workspaceId, channelId, postId, conversationId, commentId, messageId, emoticon)
          // -1 marks an absent id throughout these tasks; responders are synced only for reactions
          // inside a channel, not for conversation reactions.
          if (channelId != -1L) {
            database.syncPostResponders(userId, workspaceId, channelId, messageId)
          }
        } finally {
          endTransaction()
          unlock()
        }
      }
      syncManager.analytics.sendMessageUpdated(userId, workspaceId, channelId, postId, conversationId, commentId)
      val builder = SyncRequest.SyncRequestBuilder("sync.add_reaction", priority)
      // All ids and the emoticon go to addReactionIds in the same order the local insert took
      // them, so the request names the same reaction.
      addReactionIds(builder, userId, workspaceId, channelId, postId, conversationId, commentId, messageId, emoticon)
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class GetPostCheckSequenceTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
  ) : Runnable {
    override fun run() {
      // Same shape as GetPostTask, but with its own request type and no callback.
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_one_check_breaking_sequence", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.withId(postId)
      builder.postId = postId
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class MutePostTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
    private val muteMode: Int,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      // The end time comes from the mute mode, and the post's stored version is read as in
      // MovePostsToChannelTask so the mute update carries it.
      val expiry = MuteUtils.getMuteEndTime(muteMode)
      val currentVersion = VersionUtils.decodeVersionIfNonNegative(
        CursorReader.readFirstLongOrZero(syncManager.database.queryPostVersions(postId))
      )
      syncManager.database.updatePostMute(workspaceId, channelId, postId, expiry, currentVersion, SendStatus.SYNCED)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId, postId)
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_mute", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.withId(postId)
      builder.postId = postId
      builder.putExtra("mute", MuteMode.VALUES[muteMode])
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class AddWorkspaceUserTask(
    taskName: String,
    private val name: String,
    private val email: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val priority: Int,
    private val channelIds: LongArray
  ) : Runnable {
    override fun run() {
      // Temporary negative id until the server assigns one
      val userId = -ClockUtils.monotonicNanos()
      val user = User2(userId, name, name.substring(0, name.indexOf('@')), DeviceTimeZone.timeZoneId, email, false)
      syncManager.database.upsertUser(workspaceId, user)
      // Only the workspace is broadcast; the request names the new user by the temporary id, and
      // channelIds are passed on unchanged as an extra.
      syncManager.analytics.broadcastWorkspaceUpdate(workspaceId)
      val builder = SyncRequest.SyncRequestBuilder("sync.workspace_users_add", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.putExtra("user_id", userId)
      builder.putExtra("channel_ids", channelIds)
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class GetUnreadPostsTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long
  ) : Runnable {
    /**
     * Fetch scoped to the workspace alone; the callback rides along with the request.
     */
    override fun run() {
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_unread", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      syncManager.syncController.schedule(builder.build(), callback)
    }
  }

  class ReloadTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val callback: ResultCallback?
  ) : Runnable {
    override fun run() {
      // The added workspace joins the id list first, so that loadAll covers it.
      syncManager.syncState.addWorkspaceId(workspaceId)
      syncManager.loadWorkspace(workspaceId, callback, 2)
      syncManager.loadAll()
    }
  }

  class ResetSyncStateTask(
    taskName: String,
    private val syncManager: SyncManager
  ) : Runnable {
    /**
     * Turns the scheduler off and empties each of its processor queues, then marks the API client
     * cancelled and cancels every call on its HTTP dispatcher, both queued and running.
     */
    override fun run() {
      val controller = syncManager.syncController
      controller.active = false
      for (queue in controller.processors) {
        queue.clear()
      }
      val client = syncManager.apiClient
      client.cancelled = true
      client.client.dispatcher.cancelAll()
    }
  }

  class GetPostWithCommentsTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
  ) : Runnable {
    override fun run() {
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get_one_with_comments", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      builder.withId(postId)
      builder.postId = postId
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class RemoveChannelTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val channelId: Long,
    private val workspaceId: Long,
    private val priority: Int
  ) : Runnable {
    override fun run() {
      // The local row is removed before the request is even scheduled, so the channel is already
      // gone locally when the server call is made.
      syncManager.database.removeChannel(channelId)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId)
      val builder = SyncRequest.SyncRequestBuilder("sync.channels_remove", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  class UploadAttachmentTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val filePath: String,
    private val info: AttachmentInfo
  ) : Runnable {
    override fun run() {
      // Removes an attachment waiting for upload: the pending file, its attachment rows and any
      // queued sync.attachments_upload tasks for the same ids are deleted, then discard and
      // removal are broadcast.
      syncManager.database.deleteFileForUpload(filePath)
      syncManager.database.deleteAttachmentsByIds(filePath)
      val database = syncManager.database
      database.deleteSyncTasks("sync.attachments_upload", info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId)
      syncManager.analytics.sendDiscarded(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId, filePath)
      syncManager.analytics.broadcastRemoval(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId, info.messageId)
      // The parent is discarded only when its last attachment is gone and it has no text of its own
      var keepParent = CursorReader.readFirstLongOrZero(
        database.helper.query("attachments", arrayOf("COUNT(*)"), database.buildAttachmentSelection(info, true))
      ) != 0L
      // Branch order matters: a set messageId means a conversation message; otherwise commentId -1
      // means a post, and anything else is a comment. A parent whose row is missing reads as empty
      // content and is discarded as well. For example, a post with one attachment and blank text
      // gives count 0, takes the post branch, calls discardPost and schedules nothing.
      if (!keepParent) {
        keepParent = when {
          info.messageId != -1L -> {
            val message = CursorReader.readFirstTag(database.queryMessagesByIds(info.messageId))
            val content = message?.content
            if (content.isNullOrEmpty()) {
              syncManager.discardMessage(info.workspaceId, info.conversationId, info.messageId)
              false
            } else true
          }
          info.commentId == -1L -> {
            val post = CursorReader.readFirstRecord(database.queryPostsByIds(info.postId))
            val content = post?.content
            if (content.isNullOrEmpty()) {
              syncManager.discardPost(info.workspaceId, info.channelId, info.postId)
              false
            } else true
          }
          else -> {
            val comment = CursorReader.readFirstAccount(database.queryCommentsByIds(info.commentId))
            val content = comment?.content
            if (content.isNullOrEmpty()) {
              syncManager.discardComment(info.workspaceId, info.channelId, info.postId, info.commentId)
              false
            } else true
          }
        }
      }
      // A parent that stays has pending work flushed first and then gets the add-attachment-parent
      // request scheduled through SyncService.
      if (keepParent) {
        syncManager.flushPending()
        scheduleAddAttachmentParent(syncManager, info)
      }
    }
  }

  class GetPostsTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val callback: ResultCallback?,
    private val workspaceId: Long,
    private val channelId: Long
  ) : Runnable {
    override fun run() {
      // Fetch for one channel's posts; the callback, possibly null, is handed to the scheduler.
      val builder = SyncRequest.SyncRequestBuilder("sync.posts_get", priority)
      builder.withId(workspaceId)
      builder.workspaceId = workspaceId
      builder.withId(channelId)
      builder.channelId = channelId
      syncManager.syncController.schedule(builder.build(), callback)
    }
  }

  class CommentSyncTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val workspaceId: Long,
    private val channelId: Long,
    private val callback: ResultCallback?
  ) : Runnable {
    override fun run() {
      // Unreads are cleared through SyncService with the caller's callback, and only then is the
      // channel broadcast.
      clearChannelUnreads(syncManager, workspaceId, channelId, callback)
      syncManager.analytics.broadcastUpdate(workspaceId, channelId)
    }
  }

  class AddCommentTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val commentId: Long,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long
  ) : Runnable {
    override fun run() {
      // A comment missing locally ends the task with no broadcast.
      val comment = CursorReader.readFirstAccount(syncManager.database.queryCommentsByIds(commentId)) ?: return
      val existingState = CursorReader.readFirstFolder(
        syncManager.database.queryPostModelStates(workspaceId, channelId, postId, commentId)
      )
      // The system message is read as a nullable SystemMessage, and null fails the check. A
      // comment still WAITING to send whose system message is THREAD_CLOSED is kept as a blank
      // draft instead of being deleted.
      val sysMsg = comment.systemMessage as SystemMessage?
      if (existingState == SendStatus.WAITING && sysMsg?.type == "THREAD_CLOSED") {
        comment.content = ""
        syncManager.database.upsertCommentDraft(comment, SendStatus.WAITING)
      } else {
        // The post's snippet comment is read before the delete so that its id can be compared with
        // the removed one afterwards.
        val snippetComment = CursorReader.readFirstAccount(syncManager.database.querySnippetCommentsByPost(postId))
        syncManager.database.deleteCommentsByIds(commentId)
        // Queued sync.comments_add tasks for this comment are dropped with it, with -1 filling the
        // conversation and message slots.
        syncManager.database.deleteSyncTasks("sync.comments_add", workspaceId, channelId, postId, commentId, -1L, -1L)
        if (snippetComment != null && snippetComment.modelId == commentId) {
          // The replacement snippet is the comment with the lowest negative obj_index, else the
          // one with the highest non-negative index. For example, indexes -3, -1, 0 and 5 pick -3,
          // and indexes 0 and 5 alone pick 5.
          val replacement = CursorReader.readFirstAccount(
            syncManager.database.helper.query(
              syncManager.database.commentsJoinSql,
              syncManager.database.commentColumns,
              "comments.post_id=$postId AND comments.obj_index<0",
              null, "comments._id", null, "comments.obj_index ASC", 1
            )
          ) ?: CursorReader.readFirstAccount(
            syncManager.database.helper.query(
              syncManager.database.commentsJoinSql,
              syncManager.database.commentColumns,
              "comments.post_id=$postId AND comments.obj_index>=0",
              null, "comments._id", null, "comments.obj_index DESC", 1
            )
          )
          if (replacement != null) {
            // A replacement must have a model state row; requireNotNull throws
            // IllegalArgumentException when none is found.
            val replacementStatus = requireNotNull(
              CursorReader.readFirstFolder(
                syncManager.database.queryPostModelStates(workspaceId, channelId, postId, replacement.commentId)
              )
            )
            syncManager.database.upsertSnippetComment(replacement, replacementStatus)
            // The post's last-updated time follows the new snippet's creation time, or the post's
            // own creation time when no comment remains.
            syncManager.database.updatePostLastUpdated(postId, replacement.created!!.time)
          } else {
            val postRecord = CursorReader.readFirstRecord(syncManager.database.queryPostsByIds(postId))
            if (postRecord != null) {
              syncManager.database.updatePostLastUpdated(postId, postRecord.created!!.time)
            }
          }
        }
        // Pending work is flushed only on the delete path, not for the THREAD_CLOSED draft.
        syncManager.flushPending()
      }
      // Both paths end with the same broadcast for this comment.
      syncManager.analytics.broadcastUpdate(workspaceId, channelId, postId, commentId)
    }
  }

  class GetProfileTask(
    taskName: String,
    private val syncManager: SyncManager,
    private val priority: Int,
    private val userId: Long
  ) : Runnable {
    override fun run() {
      // The user id is passed to withId and also stored in the request's workspaceId field, the
      // only id this request carries.
      val builder = SyncRequest.SyncRequestBuilder("sync.profiles_get_one", priority)
      builder.withId(userId)
      builder.workspaceId = userId
      syncManager.syncController.schedule(builder.build(), null)
    }
  }

  /** The fields as the Java sync tasks read them (InboxReadAllSync). */
  fun getDatabase(): app.database.ChatRepository = database

  fun getAnalytics(): app.engine.EventBroadcaster = analytics

  // The service's helpers under the SyncManager the tasks above hold (the tasks run only on a SyncService).
  companion object {
    /**
     * Each helper casts the manager to SyncService, so calling it with any other SyncManager
     * subclass throws ClassCastException.
     */
    fun updatePostUnreadCounts(manager: SyncManager, workspaceId: Long, channelId: Long, postId: Long, commentId: Long) =
      SyncService.updatePostUnreadCounts(manager as SyncService, workspaceId, channelId, postId, commentId)
    fun clearChannelUnreads(manager: SyncManager, workspaceId: Long, channelId: Long, callback: ResultCallback?) =
      SyncService.clearChannelUnreads(manager as SyncService, workspaceId, channelId, callback)
    fun scheduleAddAttachmentParent(manager: SyncManager, info: AttachmentInfo) =
      SyncService.scheduleAddAttachmentParent(manager as SyncService, info)
  }
}

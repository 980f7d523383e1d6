/*
 * Builds a Post from a draft with fixed defaults for the flags and optional fields, then stores it
 * as SENDING and deletes its draft in one locked transaction. After that it sends a channel update
 * and a post-insert notification. A posts_add ticket is queued only when the post's attachments
 * report no unsynced state.
 */
package com.zallano.engine.sync

import com.zallano.model.AttachmentInfo
import com.zallano.model.Draft
import com.zallano.model.ModelState
import com.zallano.model.Post
import java.util.Date

class SendPostRunnable(
  taskName: String,
  val draft: Draft,
  val syncManager: SyncManager,
  val requestId: Int
) : Runnable {
  override fun run() {
    // Null draft text becomes an empty string and null lists become empty arrays; created is the
    // current time.
    val post = Post(
      draft.postId,
      draft.userId,
      draft.channelId,
      draft.workspaceId,
      draft.title ?: "",
      draft.content ?: "",
      Date(),
      draft.users?.toLongArray() ?: LongArray(0),
      draft.groups?.toLongArray() ?: LongArray(0),
      draft.mentions?.toLongArray() ?: LongArray(0),
      false,
      draft.attachments?.toTypedArray() ?: emptyArray(),
      null,
      false,
      null,
      0L
    )

    val database = syncManager.db.database
    try {
      database.connection.lock()
      database.connection.beginTransaction()
      val writable = database.writable
      syncManager.db.createPost(post, false, ModelState.SENDING)
      // Matching comment_id=-1 leaves drafts on this post that have any other comment_id in place.
      writable.delete(
        "drafts",
        "\n            workspace_id=${post.workspaceId} " +
          "\n            AND channel_id=${post.channelId} " +
          "\n            AND post_id=${draft.postId} " +
          "\n            AND comment_id=-1" +
          "\n            "
      )
    } finally {
      database.connection.endTransaction()
      database.connection.unlock()
    }

    syncManager.broadcaster.notifyChannelUpdated(post.workspaceId, post.channelId, postId = draft.postId)
    syncManager.broadcaster.notifyPostInserted(post.workspaceId, post.channelId, draft.postId, false)

    if (!SyncManagerUtils.hasUnsyncedState(syncManager.db, AttachmentInfo.fromPost(post))) {
      val builder = SyncTicket.newBuilder("sync.posts_add", requestId)
      builder.addPost(post)
      val ticket = builder.build()
      syncManager.scheduler.schedule(ticket, null)
    }
  }
}

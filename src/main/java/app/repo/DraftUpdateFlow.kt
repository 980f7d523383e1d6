/*
 * Narrows a stream of sync broadcasts to draft updates for one workspace and for either a channel
 * or a post. Each broadcast goes through the branches in order and the first match picks the
 * emitted id. Broadcasts that match nothing are dropped.
 */
package app.repo

import broadcast.SyncEvent
import app.events.ChangeEvent
import app.util.extensions.commentId
import app.util.extensions.commentPostId
import app.util.extensions.getChannelId
import app.util.extensions.getPostId
import app.util.extensions.getWorkspaceId
import app.util.extensions.isFromInbox
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DraftUpdateFlow(
  private val source: Flow<SyncEvent>,
  private val workspaceId: Long,
  private val channelId: Long,
  private val postId: Long
) : Flow<ChangeEvent.Updated> {

  override suspend fun collect(collector: FlowCollector<ChangeEvent.Updated>) {
    source.collect { broadcast ->
      val event = when {
        // A workspace mismatch is rejected first, so no later branch can match another workspace's
        // event.
        getWorkspaceId(broadcast) != workspaceId -> null

        // A direct channel match comes before the inbox and saved cases, so it always wins.
        channelId == getChannelId(broadcast) -> {
          ChangeEvent.Updated(getPostId(broadcast))
        }

        // -11 stands for inbox drafts.
        channelId == -11L && broadcast.isFromInbox -> {
          ChangeEvent.Updated(getPostId(broadcast))
        }

        // -10 stands for saved drafts.
        channelId == -10L && broadcast.extras["extras.from_saved"] as Boolean -> {
          ChangeEvent.Updated(getPostId(broadcast))
        }

        // This matches on the commented post but emits the comment id. With the default postId of
        // -1, it only matches broadcasts whose commentPostId is -1.
        postId == broadcast.commentPostId -> {
          ChangeEvent.Updated(broadcast.commentId)
        }

        else -> null
      }
      event?.let { collector.emit(it) }
    }
  }
}

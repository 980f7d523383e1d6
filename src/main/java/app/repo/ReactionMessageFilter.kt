/*
 * Matches sync events against a stored channel id, workspace id, message id and reaction, so an
 * instance can be used as a predicate.
 */
package app.repo

import app.util.extensions.getConversationId
import app.util.extensions.getMessageId
import app.util.extensions.getWorkspaceId
import broadcast.SyncEvent

class ReactionMessageFilter(private val channelId : Long,
                            private val workspaceId: Long,
                            private val messageId: Long,
                            private val reaction: String) : (SyncEvent) -> Boolean {

    /**
     * Returns true only when all four comparisons hold, and it stops at the first one that fails.
     */
    override fun invoke(it : SyncEvent) = it.getWorkspaceId() == channelId &&
            it.getConversationId() == workspaceId &&
            it.getMessageId() == messageId &&
            (it.extras["extras.reaction"] as String) == reaction
}

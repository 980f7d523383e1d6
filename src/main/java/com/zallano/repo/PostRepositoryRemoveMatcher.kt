/*
 * Predicate over broadcast messages for a remove action: it is true only when the message's
 * workspace, channel and post ids all equal the held values.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.util.getChannelId
import com.zallano.util.getPostId
import com.zallano.util.getWorkspaceId

class PostRepositoryRemoveMatcher(
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) : (BroadcastMessage) -> Boolean {
    /**
     * Stops at the first differing id, checking workspace, then channel, then post.
     */
    override fun invoke(message: BroadcastMessage): Boolean {
        return message.getWorkspaceId() == workspaceId &&
            message.getChannelId() == channelId &&
            message.getPostId() == postId
    }
}

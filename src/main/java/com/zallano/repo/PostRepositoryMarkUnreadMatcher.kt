/*
 * Predicate over broadcast messages for marking a post unread: it is true only when workspace,
 * channel and post ids all equal the constructor values.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.util.getChannelId
import com.zallano.util.getPostId
import com.zallano.util.getWorkspaceId

class PostRepositoryMarkUnreadMatcher(
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) : (BroadcastMessage) -> Boolean {
    /**
     * Compares in order (workspace, channel, post) and stops at the first mismatch.
     */
    override fun invoke(message: BroadcastMessage): Boolean {
        return message.getWorkspaceId() == workspaceId &&
            message.getChannelId() == channelId &&
            message.getPostId() == postId
    }
}

/*
 * Immutable value holding the user, workspace, channel and post ids plus an optional inbox type,
 * passed on as an ActivityIntent.
 */
package com.zallano.util

import com.zallano.model.InboxType

data class PostDetailActivityIntent(
    val currentUserId: Long,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long,
    val inboxType: InboxType?,
) : ActivityIntent

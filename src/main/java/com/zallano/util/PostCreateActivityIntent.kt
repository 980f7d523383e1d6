/*
 * Holds the ids passed when starting post creation; channel and post default to -1.
 */
package com.zallano.util

data class PostCreateActivityIntent(
    val currentUserId: Long,
    val workspaceId: Long,
    val channelId: Long = -1L,
    val postId: Long = -1L
) : ActivityIntent

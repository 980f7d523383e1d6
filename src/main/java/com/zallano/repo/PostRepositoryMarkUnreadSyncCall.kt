/*
 * When invoked, asks the repository's SyncManager to mark one post unread from sequenceId, passing
 * a trailing 1.
 */
package com.zallano.repo

class PostRepositoryMarkUnreadSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long,
    val sequenceId: Long
) {
    operator fun invoke() {
        repository.syncManager.markPostUnread(workspaceId, channelId, postId, sequenceId, 1)
    }
}

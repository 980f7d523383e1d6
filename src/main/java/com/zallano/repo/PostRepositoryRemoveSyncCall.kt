/*
 * When invoked, forwards a remove request for one post to the repository's SyncManager, with a
 * trailing 1.
 */
package com.zallano.repo

class PostRepositoryRemoveSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) {
    operator fun invoke() {
        repository.syncManager.removePost(workspaceId, channelId, postId, 1)
    }
}

/*
 * Calling the instance forwards an unsave request for one post to the repository's SyncManager,
 * with a trailing 1.
 */
package com.zallano.repo

class PostRepositoryMarkUnsavedSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) {
    operator fun invoke() {
        repository.syncManager.markPostUnsaved(workspaceId, channelId, postId, 1)
    }
}

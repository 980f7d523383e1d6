/*
 * Calling the instance passes an unmute request for one post to the repository's SyncManager, with
 * a trailing 1.
 */
package com.zallano.repo

class PostRepositoryMarkNotMutedSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) {
    operator fun invoke() {
        repository.syncManager.unmutePost(workspaceId, channelId, postId, 1)
    }
}

/*
 * When called, asks the repository's SyncManager to mark one post read, passing sequenceId along
 * with true and 1.
 */
package com.zallano.repo

class PostRepositoryMarkReadSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long,
    val sequenceId: Long
) {
    operator fun invoke() {
        repository.syncManager.markPostRead(workspaceId, channelId, postId, sequenceId, true, 1)
    }
}

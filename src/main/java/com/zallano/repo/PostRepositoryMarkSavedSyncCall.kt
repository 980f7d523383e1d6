/*
 * Invoking it forwards a save request for one post to the repository's SyncManager, with a
 * trailing 1.
 */
package com.zallano.repo

class PostRepositoryMarkSavedSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) {
    operator fun invoke() {
        repository.syncManager.markPostSaved(workspaceId, channelId, postId, 1)
    }
}

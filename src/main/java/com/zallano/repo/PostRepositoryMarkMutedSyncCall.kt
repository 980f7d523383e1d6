/*
 * When invoked, forwards a mute request for one post to the repository's SyncManager, passing
 * muted unchanged and a trailing 1.
 */
package com.zallano.repo

class PostRepositoryMarkMutedSyncCall(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long,
    val muted: Int
) {
    operator fun invoke() {
        repository.syncManager.mutePost(workspaceId, channelId, postId, muted, 1)
    }
}

package com.zallano.repo

class PostRepositoryMarkUnsaved3(
    val repository: PostRepository,
    val workspaceId: Long,
    val channelId: Long,
    val postId: Long
) {
    operator fun invoke() {
        // Delegates to syncManager.markPostUnsaved for this workspace, channel and post.
        repository.syncManager.markPostUnsaved(workspaceId, channelId, postId, 1)
    }
}

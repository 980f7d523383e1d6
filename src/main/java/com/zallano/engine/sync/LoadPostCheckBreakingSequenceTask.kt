/*
 * Builds one sync ticket with action "sync.posts_get_one_check_breaking_sequence" for a workspace,
 * channel and post, using the given priority, and passes it to the manager's ticket loader with no
 * watcher.
 */
package com.zallano.engine.sync

class LoadPostCheckBreakingSequenceTask(
    private val manager: SyncManager,
    private val priority: Int,
    private val workspaceId: Long,
    private val channelId: Long,
    private val postId: Long,
) : Runnable {
    override fun run() {
        SyncTicket.newBuilder("sync.posts_get_one_check_breaking_sequence", priority).apply {
            // Inside apply the bare names workspaceId, channelId and postId are the builder's
            // properties, so the task's own values must be read through this@ qualification. Each
            // id goes through checkId before it is assigned.
            checkId(this@LoadPostCheckBreakingSequenceTask.workspaceId)
            this.workspaceId = this@LoadPostCheckBreakingSequenceTask.workspaceId
            checkId(this@LoadPostCheckBreakingSequenceTask.channelId)
            this.channelId = this@LoadPostCheckBreakingSequenceTask.channelId
            checkId(this@LoadPostCheckBreakingSequenceTask.postId)
            this.postId = this@LoadPostCheckBreakingSequenceTask.postId
        }.build().also { manager.ticketLoader.load(it, null) }
    }
}

/*
 * Applies one user's departure from a conversation on this device only. If that user is the
 * session user, the whole conversation is removed through the manager, which receives the watcher.
 * Otherwise only that member is removed, the watcher is notified and the conversation is
 * broadcast.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher
import com.zallano.model.ModelState

internal class RemoveConversationUserLocallyTask(
        tag: String?,
        private val manager: SyncManager,
        private val userId: Long,
        private val workspaceId: Long,
        private val conversationId: Long,
        private val watcher: CometWatcher?
) : Runnable {
    override fun run() {
        when {
            manager.sessionStorage.userId == userId -> manager.removeConversation(workspaceId, conversationId, watcher)
            else -> {
                manager.db.removeConversationUsers(workspaceId, conversationId, longArrayOf(userId), ModelState.SYNCED)
                watcher?.onUpdate()

                manager.broadcaster.notifyConversationUpdated(workspaceId, conversationId)
            }
        }
    }
}

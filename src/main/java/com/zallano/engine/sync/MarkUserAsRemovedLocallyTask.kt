/*
 * Marks a user as removed from a conversation in the local database only, since no sync ticket is
 * scheduled. It then calls the optional comet watcher's onUpdate, if one was given, before
 * broadcasting a workspace update.
 */
package com.zallano.engine.sync

import com.zallano.engine.comet.CometWatcher

/**
 * @see SyncManager.markUserAsRemovedLocally
 */
class MarkUserAsRemovedLocallyTask(
    tag: String,
    private val manager: SyncManager,
    private val conversationId: Long,
    private val userId: Long,
    private val cometWatcher: CometWatcher?
) : Runnable {

    override fun run() {
        //region Update DB.
        manager.db.apply {
            markUserRemoved(conversationId, userId)
        }
        //endregion

        if (cometWatcher != null) cometWatcher.onUpdate()

        manager.broadcaster.notifyWorkspaceUpdated(conversationId)
    }

}

/*
 * Archives the holder's current post in the inbox via markInboxPostArchive.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMarkDone(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markInboxPostArchive(holder.workspaceId, holder.channelId, holder.postId, 1)
}

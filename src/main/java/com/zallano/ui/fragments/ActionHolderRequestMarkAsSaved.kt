/*
 * Saves or unsaves the holder's current post. A true saveStatus calls markPostSaved, and false
 * calls markPostUnsaved; both use the holder's ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMarkAsSaved(private val saveStatus: Boolean, private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        if (saveStatus) {
            manager.markPostSaved(holder.workspaceId, holder.channelId, holder.postId, 1)
        } else {
            manager.markPostUnsaved(holder.workspaceId, holder.channelId, holder.postId, 1)
        }
    }
}

/*
 * Sets the pin state of the holder's current post, forwarding both the pinned flag and the
 * unpinnedAt date.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager
import java.util.Date

class ActionHolderRequestMarkAsPinned(private val holder: ActionHolder, private val pinned: Boolean, private val unpinnedAt: Date) : (SyncManager) -> Unit {
    override fun invoke(manager: SyncManager) = manager.markPostPinned(holder.workspaceId, holder.channelId, holder.postId, pinned, unpinnedAt, 1)
}

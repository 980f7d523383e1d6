/*
 * Adds the current user to the holder's channel, passing the cached channel object, which may be
 * null.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestJoinChannel(private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.addChannelUser(holder.workspaceId, holder.channelId, holder.currentUserId, holder.channel, 1)
}

/*
 * Mutes the holder's current post, forwarding the caller's duration unchanged.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMutePost(private val holder: ActionHolder, private val duration: Int) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.mutePost(holder.workspaceId, holder.channelId, holder.postId, duration, 1)
}

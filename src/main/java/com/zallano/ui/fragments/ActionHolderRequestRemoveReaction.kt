/*
 * Removes the current user's reaction from itemId in the holder's post, passing -1L for the two
 * trailing ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestRemoveReaction(private val holder: ActionHolder, private val itemId: Long, private val reaction: String) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.removeReaction(holder.workspaceId, holder.channelId, holder.postId, itemId, -1L, -1L, reaction, holder.currentUserId, 1)
}

/*
 * Discards one attachment of the holder's current post under the caller's requestKey, passing -1L
 * for the two trailing ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager
import com.zallano.model.AttachmentInfo

class ActionHolderRequestDiscardAttachment(private val holder: ActionHolder, private val attachmentId: Long, private val requestKey: String) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.discardAttachment(requestKey, AttachmentInfo(holder.workspaceId, holder.channelId, holder.postId, attachmentId, -1L, -1L))
}

/*
 * Removes the given attachment; it does not read any holder ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager
import com.zallano.model.Attachment

class ActionHolderRequestRemoveAttachment(private val attachment: Attachment) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.removeAttachment(attachment, 1)
}

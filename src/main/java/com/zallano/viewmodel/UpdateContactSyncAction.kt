/*
 * Sync action that writes the given string to the "contact_info" profile field of the view model's
 * user.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class UpdateContactSyncAction(private val viewModel: UserDetailViewModel, private val value: String) : SyncAction
{
    override fun applySync(syncManager: SyncManager) {
        syncManager.updateProfileField(viewModel.userId, "contact_info", value, 1)
    }
}

/*
 * Sync action that writes the given string to the "profession" profile field of the view model's
 * user.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class UpdateJobSyncAction(private val viewModel: UserDetailViewModel, private val value: String) : SyncAction
{
    override fun applySync(syncManager: SyncManager) {
        syncManager.updateProfileField(viewModel.userId, "profession", value, 1)
    }
}

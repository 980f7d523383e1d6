/*
 * Sync action that stores the given string as the session's "timezone" value. Unlike the profile
 * actions, it needs no view model.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class UpdateTimeZoneSyncAction(private val timeZone: String) : SyncAction
{
    override fun applySync(syncManager: SyncManager) {
        syncManager.updateSession("timezone", timeZone, 1)
    }
}

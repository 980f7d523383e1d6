/*
 * Sync action that clears the session's away_mode setting by updating it to null.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class DisableTimeOffAction : SyncAction {
    override fun applySync(manager: SyncManager): Unit = manager
        .updateSession("away_mode", null, 1)
}

/*
 * Requests each missing user separately within the holder's workspace; an empty array requests
 * nothing.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

class ActionHolderRequestMissedUsers(private val missingUserIds: LongArray, private val holder: ActionHolder) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        for (userRealId in missingUserIds) {
            manager.loadUser(holder.workspaceId, userRealId, null, 2)
        }
    }
}

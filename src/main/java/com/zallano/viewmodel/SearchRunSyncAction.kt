/*
 * Requests a search for the query from the sync manager: newSearch when the model's useNewSearch
 * is set, search otherwise. Workspace, searchId and searchRequestId are read from the model when
 * applySync runs, not when the action is created.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class SearchRunSyncAction(
    private val model: SearchResultViewModel,
    private val query: String
) : SyncAction {

    override fun applySync(syncManager: SyncManager) {
        when {
            model.useNewSearch -> {
                syncManager.newSearch(
                    model.workspaceId,
                    query,
                    model.searchId,
                    model.searchRequestId
                )

            }
            else -> {
                syncManager.search(
                    model.workspaceId,
                    query,
                    model.searchId,
                    model.searchRequestId
                )

            }
        }
    }
}

/*
 * Stores the user's type in the workspace, which starts the model's first load, and then asks the
 * engine's API client to fetch channel lists that are not yet loaded.
 */
package com.zallano.viewmodel

import com.zallano.db.loader.LoaderUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigureUserTypeJob(
    private val model: BrowseChannelsViewModel,
    private val workspaceId: Long,
    private val userId: Long
) {
    suspend fun run() {
        // The lookup runs on IO, but the assignment happens back in the caller's context. A null
        // result becomes "GUEST".
        model.userTypeLiveData.value = withContext (Dispatchers.IO) {
            LoaderUtils.queryUserName(workspaceId, userId)
        } ?: "GUEST"
        model.engine.run {
            if (!workspaces.isArchivedChannelsLoaded(workspaceId)) {
                // Archived channels are requested for every user type.
                apiClient.loadArchivedChannels(workspaceId, 2)
            }
            // Public channels are requested only for users who are not guests and only when they
            // are not yet loaded.
            if (model.userTypeLiveData.value != "GUEST" && !workspaces.isPublicChannelsLoaded(workspaceId)) {
                apiClient.loadWorkspacePublicChannels(workspaceId, null, 2)
            }
        }
    }
}

package app.viewmodel

import com.zallano.Twist
import database.readFirstString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BrowseChannelsConfigureCoroutine {
    suspend fun configure(
        viewModel: BrowseChannelsViewModel,
        channelId: Long,
        teamId: Long
    ) {
        // 1. Fetch the user type off the main thread, falling back to "GUEST"
        val name = withContext(Dispatchers.IO) {
            viewModel.repository.queryUserType(channelId, teamId).readFirstString()
        }
        // A null type is stored as "GUEST", which also makes step 3 skip the public channels.
        viewModel.userType.value = name ?: "GUEST"

        // 2. Load the workspace's archived channels unless they are loaded
        val engine = Twist.engine(viewModel.getApplication())
        val workspaces = engine.workspaces
        if (!workspaces.isArchivedChannelsLoaded(channelId)) {
            PublicChannelsTask(channelId, 0).handle(
                engine.apiClient,
                engine.messageHandler,
                engine.badgeManager,
                engine.syncCoordinator
            )
        }

        // 3. Load the public channels unless loaded, if not guest
        val userType = viewModel.userType.value
        // This reads back the value set in step 1, so a fetched name equal to "GUEST" is treated
        // like a missing one.
        if (userType != "GUEST") {
            if (!engine.workspaces.isPublicChannelsLoaded(channelId)) {
                engine.apiClient.loadWorkspacePublicChannels(channelId, null, 2)
            }
        }
    }
}

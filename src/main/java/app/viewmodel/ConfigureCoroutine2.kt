package app.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigureCroutine2 {
    suspend fun configureCoroutine2(
        viewModel: BrowseChannelsViewModel,
        channelId: Long,
        teamId: Long
    ) {
        // 1. Fetch the value off the main thread, falling back to "GUEST"
        val name = withContext(Dispatchers.IO) {
            getChannelName(channelId, teamId)
        }
        // A null name is stored as "GUEST", which also makes step 3 skip the API notification.
        viewModel.userType.value = name ?: "GUEST"

        // 2. Run the channel action when the workspaces don't know the channel yet
        val engine = viewModel.repository
        val workspaces = engine.workspaces
        if (!workspaces.hasChannel(channelId)) {
            EmailDialog(channelId, 0).show(
                engine.apiClient,
                engine.messageHandler,
                engine.badgeManager,
                engine.syncCoordinator
            )
        }

        // 3. Notify the API if not guest
        val userType = viewModel.userType.value
        // This reads back the value set in step 1, so a fetched name equal to "GUEST" is treated
        // like a missing one.
        if (userType != "GUEST") {
            val pendingChannels = engine.workspaces
            // A channel still pending in the workspaces gets no change notification.
            if (!pendingChannels.isPending(channelId)) {
                engine.apiClient.onChannelChanged(channelId)
            }
        }
    }
}

package app.viewmodel

import app.database.CursorReader
import app.model.Channel
import com.zallano.Twist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The add-members screen's save: the members the edited channel gained or lost against its stored
 * row go to the server (removals first), as ChannelUsersSync does for the default-recipients screen.
 */
class ChannelUsersSyncJob(private val channel: Channel, private val viewModel: AddMembersViewModel) {
    suspend fun run() {
        // Throws IllegalArgumentException if the channel row is no longer stored.
        val originalChannel: Channel = requireNotNull(withContext(Dispatchers.IO) {
            CursorReader.readFirstItem(Twist.getFileStore().queryChannelsByIds(channel.modelId))
        })
        val removedUserIds = originalChannel.userIds.filter { it !in channel.userIds }.toLongArray()
        val addedUserIds = channel.userIds.filter { it !in originalChannel.userIds }.toLongArray()
        val syncService = viewModel.engine.apiClient
        if (removedUserIds.isNotEmpty()) {
            syncService.removeChannelUsers(viewModel.workspaceId, channel.modelId, removedUserIds, 1)
        }
        if (addedUserIds.isNotEmpty()) {
            syncService.addChannelUsers(viewModel.workspaceId, channel.modelId, addedUserIds, 1)
        }
    }
}

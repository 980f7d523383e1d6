/*
 * Compares a channel's user ids with the stored copy, which is read from the database on the IO
 * dispatcher. It then sends any removals and any additions to the API client, each only when
 * non-empty.
 */
package app.viewmodel

import app.database.CursorReader
import app.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelUsersSync(private val channel: Channel, private val viewModel: NotifyDefaultViewModel) {
    suspend fun sync() {
        // requireNotNull throws IllegalArgumentException when no stored row matches the channel's
        // modelId, so the channel must already be stored.
        val originalChannel: Channel = requireNotNull(withContext(Dispatchers.IO) {
            CursorReader.readFirstItem(viewModel.db.queryChannelsByIds(channel.modelId))
        })

        val originalUserIds = originalChannel.userIds
        val currentUserIds = channel.userIds
        val removedUserIdList = mutableListOf<Long>()
        // Example: stored [1,2,3] and current [2,3,4] give removed [1] and added [4].
        for (userId in originalUserIds) {
            if (!currentUserIds.contains(userId)) {
                removedUserIdList.add(userId)
            }
        }
        val removedUserIds = removedUserIdList.toLongArray()
        val addedUserIdList = mutableListOf<Long>()
        for (userId in currentUserIds) {
            if (!originalUserIds.contains(userId)) {
                addedUserIdList.add(userId)
            }
        }

        if (removedUserIds.isNotEmpty()) {
            viewModel.engine.apiClient.removeUsers(viewModel.pendingChannelId, channel.modelId, removedUserIds, 1)
        }
        if (addedUserIdList.isNotEmpty()) {
            viewModel.engine.apiClient.addUsers(viewModel.pendingChannelId, channel.modelId, addedUserIdList.toLongArray(), 1)
        }
    }
}

/*
 * Compares a channel's in-memory user ids with the stored copy of the same channel and sends a
 * request only for the ids that the stored copy lacks. The stored channel is read on the IO
 * dispatcher through the view model's repository, and the request runs on the view model's API
 * client parts.
 */
package app.viewmodel

import app.database.CursorReader
import app.model.Channel
import app.requests.ChannelUsersRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckAndAddChannelUsersJob(
    private val currentChannel: Channel,
    private val viewModel: ManageRecipientsViewModel,
) {

    suspend operator fun invoke() {
        // If no stored channel matches the id, this throws IllegalArgumentException, so nothing is
        // sent.
        val originalChannel = withContext(Dispatchers.IO) {
            CursorReader.readFirstItem(viewModel.userRepository.queryChannelsByIds(currentChannel.id))
        } ?: throw IllegalArgumentException("Required value was null.")
        // Example: current ids [1, 2, 3] and stored ids [1, 3] give [2]; equal lists give an empty
        // result and no request.
        val addedMemberIds = currentChannel.userIds.filter { id ->
            !originalChannel.userIds.contains(id)
        }
        if (addedMemberIds.isNotEmpty()) {
            val apiClient = viewModel.apiClient
            ChannelUsersRequest(
                viewModel,
                currentChannel,
                addedMemberIds,
                1,
            ).execute(
                apiClient.executor,
                apiClient.mainHandler,
                apiClient.requestQueue,
                apiClient.errorHandler,
            )
        }
    }
}

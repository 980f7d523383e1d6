/*
 * Supplies the channel that the information screen works on: a channel already in saved state
 * first, otherwise a new one in CREATE mode or the stored one in EDIT mode. The result is written
 * back under "channel" before publishItems runs, so later runs reuse it.
 */
package app.viewmodel

import app.database.firstItem
import app.model.Channel
import app.viewmodel.ChannelInformationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChannelManagementConfigureJob(
    private val viewModel: ChannelInformationViewModel,
    private val channelType: ChannelInformationViewModel.Mode,
    private val channelId: Long
) {
    suspend fun run() {
        // A channel already in saved state wins over the mode. Any mode other than CREATE or EDIT
        // returns at once, leaving saved state untouched and publishing nothing.
        val channel = viewModel.savedStateHandle.get<Channel>("channel") ?: when (channelType) {
            // Built from the view model's last channel and conversation ids, with that
            // conversation id also placed in both one-element arrays.
            ChannelInformationViewModel.Mode.CREATE -> Channel(
                viewModel.lastChannelId,
                null,
                null,
                viewModel.lastConversationId,
                longArrayOf(viewModel.lastConversationId),
                0,
                true,
                true,
                longArrayOf(viewModel.lastConversationId),
                Channel.DEFAULT_GROUPS,
                false
            )
            ChannelInformationViewModel.Mode.EDIT -> withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher; a missing row makes requireNotNull throw
                // IllegalArgumentException, which ends run before saved state is written.
                val storedChannel = requireNotNull(viewModel.repository.queryChannel(channelId).firstItem())
                // Keep an unmodified copy of the channel as first loaded
                if (viewModel.currentChannel == null) {
                    // Only the first load sets currentChannel, so a later run never replaces that
                    // baseline.
                    viewModel.currentChannel = Channel(
                        storedChannel.modelId,
                        storedChannel.workspaceId,
                        storedChannel.name,
                        storedChannel.description,
                        storedChannel.creator,
                        storedChannel.created,
                        storedChannel.userIds,
                        storedChannel.unread,
                        storedChannel.color,
                        storedChannel.archived,
                        storedChannel.open,
                        storedChannel.version,
                        storedChannel.joined,
                        storedChannel.defaultUsers,
                        storedChannel.defaultGroups,
                        storedChannel.useDefaultRecipients
                    )
                }
                storedChannel
            }
            else -> return
        }
        viewModel.savedStateHandle.set("channel", channel)
        viewModel.publishItems()
    }
}

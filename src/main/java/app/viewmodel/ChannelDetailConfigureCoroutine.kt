/*
 * Turns intents for the listed actions into load-more signals: ChannelIntentFlow keeps those for
 * this workspace and channel, and ChannelDetailConfigureCollector sets loadMoreTrigger.
 */
package app.viewmodel

import android.app.Application
import com.zallano.util.receiverFlow
import kotlinx.coroutines.flow.debounce

internal class ChannelDetailConfigureCoroutine(
    private val viewModel: ChannelDetailViewModel,
    private val workspaceId: Long,
    private val channelId: Long,
) {
    @Suppress("OPT_IN_USAGE")
    suspend operator fun invoke() {
        val channelIntentFlow = receiverFlow(
            viewModel.getApplication<Application>(),
            "channel_updated",
            "/v3.9/channels/getone",
            "/v3.9/channels/update",
            "/v3.9/channels/remove",
            "/v3.9/channels/archive",
            "/v3.9/channels/unarchive",
            "/v3.9/channels/add_user",
            "/v3.9/channels/remove_user",
            "/v3.9/threads/get")

        // debounce(50L) passes on only the last match of a burst, so three matches 10 ms apart
        // yield one Unit, 50 ms after the third.
        ChannelIntentFlow(channelIntentFlow, workspaceId, channelId)
            .debounce(50L)
            .collect(ChannelDetailConfigureCollector(viewModel))
    }
}

/*
 * Collects the app flow for the channel-add endpoint through a ChannelFilterCollector built with
 * the channel and user ids and an intent reader. The reader checks the intent's channel id extra,
 * stores it on the view model and sets its refresh trigger.
 */
package app.viewmodel

import android.content.Intent
import app.util5.AppUtils
import com.zallano.viewmodel.ChannelDetailViewModelConfigure3FilterCollector as ChannelFilterCollector
import kotlinx.coroutines.flow.FlowCollector

class ChannelAddCoroutine(
    private val viewModel: ChannelDetailViewModel,
    private val channelId: Long,
    private val userId: Long
) {
    /**
     * Suspends until the flow from createAppFlow ends; a failed extras check in the reader throws
     * out of collect.
     */
    suspend fun run() {
        AppUtils.createAppFlow(viewModel, "/v3.9/channels/add")
            .collect(ChannelFilterCollector(ChannelIdExtrasReader(viewModel), channelId, userId))
    }

    private class ChannelIdExtrasReader(
        private val viewModel: ChannelDetailViewModel
    ) : FlowCollector<Intent?> {
        // Reads the validated channel id extra and triggers a refresh.
        override suspend fun emit(value: Intent?) {
            val extras = value?.extras
            val channelId = extras?.getLong("extras.channel_id", -1L)
            val action = value?.action
            if (extras == null) {
                val message = "bundle is null for " + "extras.channel_id"
                throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
            }
            if (channelId == null) {
                val message = "argument for extras.channel_id is null"
                throw IllegalArgumentException(action?.let { "$it - $message" } ?: message)
            }
            // -1 is the default passed to getLong, so a missing key and an explicit -1 are both
            // rejected.
            if (channelId == -1L) {
                val key = "argument for key " + "extras.channel_id"
                val prefixed = action?.let { "$it - $key" } ?: key
                throw IllegalArgumentException("$prefixed - is invalid (-1)")
            }
            // The id is stored before the trigger is set, so anything reacting to the trigger
            // reads the new id.
            viewModel.channelId = channelId
            viewModel.refreshTrigger.value = Unit
        }
    }
}

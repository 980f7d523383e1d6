/*
 * Listens for broadcasts of seven channel and workspace actions, drops those not relevant to the
 * given user, and forwards the rest to ChannelEventCollector. The collection ties errors and
 * reloads to the model.
 */
package com.zallano.viewmodel

import android.content.Intent
import com.zallano.util.getBroadcastFlow
import kotlinx.coroutines.flow.Flow

class ConfigureChannelEvents(
    private val model: BrowseChannelsViewModel,
    private val userId: Long
) {
    /**
     * Suspends for as long as the broadcast flow is collected, so the caller's scope controls how
     * long events are followed.
     */
    suspend fun run() {
        UserIdFilteredFlow(
            channelEvents(),
            userId
        ).collect(ChannelEventCollector(model))
    }

    private fun channelEvents(): Flow<Intent> = model.getBroadcastFlow(
        "/v3.9/workspaces/get_public_channels",
        "/v3.9/channels/add",
        "/v3.9/channels/add_user",
        "/v3.9/channels/remove",
        "/v3.9/channels/remove_user",
        "/v3.9/channels/archive",
        "/v3.9/channels/unarchive"
    )
}

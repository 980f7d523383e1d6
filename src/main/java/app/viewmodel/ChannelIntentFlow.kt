/*
 * Narrows a flow of intents to Unit signals for one workspace and channel. Each intent's workspace
 * and channel id extras are read, and Unit is emitted only when both match the constructor values;
 * thread-load intents also need extras.channel_no_old_data. An intent whose checked id extra is
 * missing or -1 makes require throw IllegalArgumentException, which ends the collection.
 */
package app.viewmodel

import android.content.Intent
import app.util2.IntentExtras as IntentExtraUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelIntentFlow(
    private val upstream: Flow<Intent>,
    private val workspaceId: Long,
    private val channelId: Long,
) : Flow<Unit> {
    /**
     * Nothing runs until collect is called, and each call collects upstream anew through a fresh
     * filter.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(ChannelIntentFilterCollector(collector, workspaceId, channelId))
    }

    private class ChannelIntentFilterCollector(
        private val collector: FlowCollector<Unit>,
        private val workspaceId: Long,
        private val channelId: Long,
    ) : FlowCollector<Intent> {
        override suspend fun emit(value: Intent) {
            val action = value.action
            // Error messages are prefixed with the intent's action when it has one
            val prefix = if (action != null) "$action - " else ""
            // A null action takes the else branch with an empty prefix; an /v3.9/channels/update
            // intent lacking the workspace id fails with "/v3.9/channels/update - argument for key
            // extras.workspace_id - is invalid (-1)".
            when (action) {
                "/v3.9/threads/get" -> {
                    val extras = value.extras
                    // A missing key reads as -1, so the require below rejects it; requireNotNull
                    // on the id can only fail when extras is null.
                    val workspaceId = extras?.getLong("extras.workspace_id", -1L)
                    requireNotNull(extras) { "${prefix}bundle is null for extras.workspace_id" }
                    requireNotNull(workspaceId) { "${prefix}argument for extras.workspace_id is null" }
                    require(workspaceId != -1L) { "${prefix}argument for key extras.workspace_id - is invalid (-1)" }

                    // The local workspaceId shadows the field; other workspaces' intents stop here
                    // and are never checked for a channel id.
                    if (workspaceId == this.workspaceId) {
                        val channelExtras = value.extras
                        val channelId = channelExtras?.getLong("extras.channel_id", -1L)
                        requireNotNull(channelExtras) { "${prefix}bundle is null for extras.channel_id" }
                        requireNotNull(channelId) { "${prefix}argument for extras.channel_id is null" }
                        require(channelId != -1L) { "${prefix}argument for key extras.channel_id - is invalid (-1)" }

                        // Thread loads only count when the no-old-data flag is set as well
                        if (channelId == this.channelId &&
                            IntentExtraUtils.getBooleanExtra(value, "extras.channel_no_old_data")
                        ) {
                            collector.emit(Unit)
                        }
                    }
                }

                else -> {
                    // All other actions, including a null one, need the same ids but no extra
                    // flag.
                    val extras = value.extras
                    val workspaceId = extras?.getLong("extras.workspace_id", -1L)
                    requireNotNull(extras) { "${prefix}bundle is null for extras.workspace_id" }
                    requireNotNull(workspaceId) { "${prefix}argument for extras.workspace_id is null" }
                    require(workspaceId != -1L) { "${prefix}argument for key extras.workspace_id - is invalid (-1)" }

                    if (workspaceId == this.workspaceId) {
                        val channelExtras = value.extras
                        val channelId = channelExtras?.getLong("extras.channel_id", -1L)
                        requireNotNull(channelExtras) { "${prefix}bundle is null for extras.channel_id" }
                        requireNotNull(channelId) { "${prefix}argument for extras.channel_id is null" }
                        require(channelId != -1L) { "${prefix}argument for key extras.channel_id - is invalid (-1)" }

                        if (channelId == this.channelId) {
                            collector.emit(Unit)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Collector wrapper that forwards an intent to the inner collector only when its workspace id
 * extra equals workspaceId and its temp id extra equals channelId.
 */
package com.zallano.viewmodel

import android.content.Intent

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelDetailViewModelConfigure3FilterCollector(
    private val collector: FlowCollector<Intent?>,
    private val workspaceId: Long,
    private val channelId: Long,
) : FlowCollector<Intent?> {
    override suspend fun emit(value: Intent?) {
        val matchesInsideWorkspace = value.requireLongArgument("extras.workspace_id") == workspaceId
        // The temp id is read only when the workspace matches, so a missing temp id does not throw
        // for other workspaces.
        val shouldUpdate = matchesInsideWorkspace && value.requireLongArgument("extras.temp_id") == channelId
        if (shouldUpdate) collector.emit(value)
    }
}

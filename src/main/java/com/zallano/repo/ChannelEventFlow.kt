/*
 * Exposes a broadcast message flow as a flow of repository events; each collect wraps the
 * downstream collector in a new ChannelEventCollector filtering by workspace and channel set.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("EXPERIMENTAL_API_USAGE")
internal class ChannelEventFlow(
    private val source: Flow<BroadcastMessage>,
    private val workspaceId: Long,
    private val channelIds: Set<Long>
) : Flow<RepositoryEvent> {
    override suspend fun collect(collector: FlowCollector<RepositoryEvent>) {
        source.collect(ChannelEventCollector(collector, workspaceId, channelIds))
    }
}

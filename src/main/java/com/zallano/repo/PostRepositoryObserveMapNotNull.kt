/*
 * Flow of RepositoryEvent built over a flow of broadcast messages. Each collect call subscribes to
 * source anew and feeds every message to a fresh PostRepositoryObserveMapNotNullCollector, which
 * holds the downstream collector and the filter values.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PostRepositoryObserveMapNotNull(
    private val source: Flow<BroadcastMessage>,
    private val workspaceId: Long,
    private val postIds: Set<Long>,
    private val channelId: Long
) : Flow<RepositoryEvent> {

    /**
     * All filtering and mapping happen in the collector; this method only wires it to source for
     * each collection.
     */
    override suspend fun collect(collector: FlowCollector<RepositoryEvent>) {
        source.collect(
            PostRepositoryObserveMapNotNullCollector(
                collector = collector,
                workspaceId = workspaceId,
                postIds = postIds,
                channelId = channelId
            )
        )
    }
}

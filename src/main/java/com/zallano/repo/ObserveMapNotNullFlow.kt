/*
 * Cold flow that turns broadcast messages into Updated events. Each collect wraps the downstream
 * collector in ObserveMapNotNullCollector, which does the filtering.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveMapNotNullFlow(
        private val upstream: Flow<BroadcastMessage>,
        private val entityId: Long,
        private val filterKind: Long
) : Flow<RepositoryEvent.Updated> {

    override suspend fun collect(collector: FlowCollector<RepositoryEvent.Updated>) {
        val transformerCollector =
                ObserveMapNotNullCollector(
                        collector,
                        entityId,
                        filterKind
                )

        // Suspends until the upstream completes or fails.
        upstream.collect(transformerCollector)
    }
}

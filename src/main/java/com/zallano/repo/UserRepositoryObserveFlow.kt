/*
 * Turns a flow of broadcast messages into a flow of RepositoryEvent by wrapping each downstream
 * collector in a UserRepositoryObserveCollector that uses the same filter values.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserRepositoryObserveFlow(
    private val flow: Flow<BroadcastMessage>,
    private val workspaceId: Long,
    private val userIds: Set<Long>,
    private val userId: Long
) : Flow<RepositoryEvent> {
    /**
     * Each call starts a new collection of the source flow.
     */
    override suspend fun collect(collector: FlowCollector<RepositoryEvent>) {
        flow.collect(
            UserRepositoryObserveCollector(
                collector,
                workspaceId,
                userIds,
                userId
            )
        )
    }
}

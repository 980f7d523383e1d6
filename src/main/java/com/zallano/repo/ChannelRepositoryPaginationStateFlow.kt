/*
 * Sends pagination states into a producer scope. It first reads the oldest loaded update date from
 * the repository and handles three cases: -1 ends with a single NoOlderData, null sends nothing up
 * front, and any other value sends Initial. The filter kind then picks which API broadcast to
 * observe. That broadcast is passed through the pagination flow classes, with doStart attached to
 * run on start. A sync-state-change flow is built alongside it. Both flows, the scope and the
 * oldest date go to paginationCollector.
 */
package com.zallano.repo

import com.zallano.viewmodel.common.PaginationState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

/**
 * Sends the [PaginationState] of the given entity and filter: [PaginationState.NoOlderData] when
 * there is nothing older to load, otherwise [PaginationState.Initial] when an oldest update date
 * is known, followed by the states reported while collecting the API and sync state updates.
 */
internal class ChannelRepositoryPaginationStateFlow(
    private val repository: ChannelRepository,
    private val entityId: Long,
    private val filterKind: Long
) : suspend (ProducerScope<PaginationState>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<PaginationState>) {
        // The value decides the path: -1 stops below, null skips the Initial state but still goes
        // on to collection, and any other date sends Initial first.
        val oldestLoadedUpdatedDate = repository.getOldestLastUpdate(entityId, filterKind)

        // An oldest update date of -1 means there is no older data to load.
        if (oldestLoadedUpdatedDate == -1L) {
            // Returning right after this send means no API or sync broadcasts are observed for
            // this entity and filter.
            scope.send(PaginationState.NoOlderData)
            return
        }

        // An oldest update date is known, report the initial state.
        oldestLoadedUpdatedDate?.let {
            scope.send(PaginationState.Initial)
        }

        // Filter kinds -11 and -12 listen to the inbox endpoint, -10 throws, and any other value,
        // for example 42, listens to the threads endpoint.
        val (updatesOfSyncedPosts, updatesOfSyncedChannels) = when (filterKind) {
            -11L,
            -12L -> {
                // Results of the inbox API requests.
                val broadcastFlow: Flow<PaginationState> = repository
                    .globalBroadcastManager
                    .on("/v3.9/inbox/get")
                    .let { broadcastFlow ->
                        ChannelRepositoryInboxPaginationFlow(
                                broadcastFlow,
                                entityId,
                                filterKind
                            )
                            .let { postsFlow ->
                                ChannelRepositoryInboxPaginationMapNotNullFlow(
                                    repository = repository,
                                    entityId = entityId,
                                    filterKind = filterKind,
                                    updatedPostsFlow = postsFlow
                                )
                            }
                            .onStart {
                                // onStart runs doStart once collection of this flow begins, before
                                // any broadcast from the upstream is processed.
                                doStart(
                                    repository, entityId, filterKind
                                )
                            }
                    }

                // Sync state changes.
                makeSyncStateMapNotNullFlow(
                    repository.globalBroadcastManager.on("sync_state_changed"),
                    filterKind = filterKind,
                    entityId = entityId
                ).let {

                    broadcastFlow to it
                }
            }
            -10L -> {
                // For an oldest date other than -1 or null, Initial has already been sent when
                // this throws, and the exception ends the producer.
                throw IllegalArgumentException("pagination for saved threads not supported yet")
            }
            else -> {
                // Results of the threads API requests.
                val broadcastFlow: Flow<PaginationState> = repository
                    .globalBroadcastManager
                    .on("/v3.9/threads/get")
                    .let { broadcastFlow ->
                        ChannelRepositoryChannelPaginationFlow(
                                broadcastFlow,
                                entityId,
                                filterKind
                            )
                            .let { postsFlow ->
                                ChannelRepositoryChannelPaginationMapNotNullFlow(
                                    repository = repository,
                                    entityId = entityId,
                                    filterKind = filterKind,
                                    updatedPostsFlow = postsFlow
                                )
                            }
                            .onStart {
                                doStart(
                                    repository, entityId, filterKind
                                )
                            }
                    }

                // Sync state changes.
                makeSyncStateMapNotNullFlow(
                    repository.globalBroadcastManager.on("sync_state_changed"),
                    filterKind = filterKind,
                    entityId = entityId
                )
                    .let {
                        broadcastFlow to it
                    }
            }
        }

        // coroutineScope suspends until all coroutines started inside it finish, and their
        // failures surface from this call.
        coroutineScope {
            paginationCollector(
                updatesOfSynchedThreadsFlow = updatesOfSyncedPosts,
                paginationChannel = scope,
                updatedThreadsMax = oldestLoadedUpdatedDate,
                updatesOfSynchedChannelsFlow = updatesOfSyncedChannels,
                repository = repository
            )
        }
    }


}

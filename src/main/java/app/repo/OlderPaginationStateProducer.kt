/*
 * Produces pagination events for older items of a conversation. It first derives a state from
 * cached object indexes and, if one exists, sends it and stops. Otherwise it sends Loading and
 * launches two collectors in the current context: one on sync_state_changed events filtered by
 * key, startId and endId, and one on connection updates. Each sync event becomes Idle, Loaded or
 * Failed, or, after a completed sync, a recomputed page state that cancels the listening scope.
 */
package app.repo

import app.model.NetworkNotFoundError
import app.util.AppHelpers
import app.util.extensions.AppUtils
import app.viewmodel.common.PaginationEvent
import broadcast.SyncEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun ProducerScope<PaginationEvent>.olderPaginationState(
    repository: ConversationRepository,
    key: String,
    startId: Long,
    endId: Long,
    cache: ConversationRepository,
    offset: Long,
    limit: Long,
) {
    val oldestJob = withContext(cache.coroutineContext) { OldestObjectIndexJob(cache, limit) }
    val objectIndex = cache.findFirstFreeObjectIndex(offset, limit)
    val oldestAll = cache.findLastObjectIndex(offset, limit)
    // Order matters: oldestAll == -1 yields an empty Page before objectIndex is checked. For
    // example, objectIndex -1 with oldestAll 41 gives a loading Page at offset 42, while
    // objectIndex 7 gives offset 7.
    val initialState: PaginationEvent? = when {
        oldestAll == null -> null
        oldestAll == -1L -> PaginationEvent.Page()
        objectIndex != null && objectIndex == -1L -> PaginationEvent.Page(isLoading = true, offset = oldestAll + 1)
        objectIndex != null -> PaginationEvent.Page(isLoading = true, offset = objectIndex)
        // This branch is reached only when oldestAll is neither null nor -1 and objectIndex is
        // null.
        oldestJob != null && oldestJob == 0L -> PaginationEvent.Page()
        else -> null
    }
    if (initialState != null) {
        send(initialState)
        // A cached state ends production here, so no listeners are started.
        return
    }
    send(PaginationEvent.Loading)
    AppHelpers.runInCurrentContext {
        launch {
            val connectionState = repository.apiClient.observe("sync_state_changed")
            val emitter = PaginationStateEmitter(this@olderPaginationState, this, cache, offset, limit)
            connectionState.collect(FilteringFlowCollector(emitter, key, startId, endId))
        }
        launch {
            val libraryCollector = AppUtils.connectionUpdatedFlow(repository.apiClient)
            val connectionState = InitialLoadCollector(this@olderPaginationState)
            libraryCollector.collect(connectionState)
        }
    }
}

private class PaginationStateEmitter(private val producer: ProducerScope<PaginationEvent>, private val scope: CoroutineScope, private val cache: ConversationRepository, private val offset: Long, private val limit: Long) :
    FlowCollector<SyncEvent> {
    override suspend fun emit(value: SyncEvent) {
        // Branches follow the declaration order of the event's type
        when (AppUtils.getEventType(value).ordinal) {
            0, 1 -> producer.send(PaginationEvent.Idle)
            2 -> {
                producer.send(PaginationEvent.Loaded(AppUtils.getProcessedIds(value).toList()))
                val oldestJob = withContext(cache.coroutineContext) { OldestObjectIndexJob(cache, limit) }
                val objectIndex = cache.findFirstFreeObjectIndex(offset, limit)
                val oldestAll = cache.findLastObjectIndex(offset, limit)
                val derived: PaginationEvent? = when {
                    oldestAll == null -> null
                    oldestAll == -1L -> PaginationEvent.Page()
                    objectIndex != null && objectIndex == -1L -> PaginationEvent.Page(isLoading = true, offset = oldestAll + 1)
                    objectIndex != null -> PaginationEvent.Page(isLoading = true, offset = objectIndex)
                    oldestJob != null && oldestJob == 0L -> PaginationEvent.Page()
                    else -> null
                }
                // With no derivable state, the collector keeps listening for the next sync event.
                if (derived == null) {
                    return
                }
                producer.send(derived)
                // Cancelling the launched scope stops this collection once a page state has been
                // sent.
                AppHelpers.cancelScope(scope)
            }
            3, 4 -> producer.send(PaginationEvent.Failed(AppUtils.getError(value)))
            else -> Unit
        }
    }
}

/**
 * Sends a NetworkNotFoundError failure each time the connection flow emits false and ignores true
 * values.
 */
private class InitialLoadCollector(private val collector: ProducerScope<PaginationEvent>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            collector.send(PaginationEvent.Failed(NetworkNotFoundError))
        }
    }
}

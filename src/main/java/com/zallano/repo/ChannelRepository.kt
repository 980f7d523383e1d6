/*
 * Reads channel data from the database and provides helpers that turn sync, channel and network
 * events into pagination states. The database adapter and broadcast manager are looked up through
 * the locator given at construction. Every query runs under the repository's coroutine context via
 * withContext. collectPaginationState merges three event sources into one producer, and
 * filterWorkspaceChannel narrows broadcasts to a single workspace and channel.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.model.AppError
import com.zallano.model.NetworkNotFoundAppError
import com.zallano.model.SyncState
import com.zallano.util.getChannelId
import com.zallano.util.getWorkspaceId
import com.zallano.util.networkStatusChangedFlow
import com.zallano.viewmodel.common.PaginationState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.locator.Locator
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.model.Channel
import com.zallano.repo.core.Repository
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

@Suppress("EXPERIMENTAL_API_USAGE")
class ChannelRepository(
    locator: Locator,
    repositoryContext: CoroutineContext
) : Repository(locator, repositoryContext) {

    private val dbLocator: Locator = locator
    private val broadcastLocator: Locator = locator

    /**
     * Resolved from the locator on each access rather than cached, and the same applies to
     * dbAdapter below.
     */
    private val broadcastManager: BroadcastManager
        get() = broadcastLocator.get(BroadcastManager::class.java)

    private val dbAdapter: DbAdapter
        get() = dbLocator.get(DbAdapter::class.java)

    /**
     * Only the channels the adapter returns as joined for this workspace are read, keyed by
     * channel id.
     */
    suspend fun getAllJoinedMap(workspaceId: Long): Map<Long, Channel> = withContext(coroutineContext) {
        DbMapper.readChannelMap(dbAdapter.queryJoinedWorkspaceChannels(workspaceId))
    }

    suspend fun getMap(channelIds: List<Long>): Map<Long, Channel> = withContext(coroutineContext) {
        // The id list is spread into a vararg, so its order and any duplicates reach the adapter
        // exactly as given.
        DbMapper.readChannelMap(dbAdapter.queryChannelsByIds(*channelIds.toLongArray()))
    }

    suspend fun getOldestLastUpdate(workspaceId: Long, userId: Long): Long? = withContext(coroutineContext) {
        DbMapper.readNullableLong(dbAdapter.queryChannelOptions(workspaceId, userId))
    }


    private suspend fun ProducerScope<PaginationState>.collectPaginationState(
        channelIds: Flow<Long>,
        syncStates: Flow<Pair<SyncState, AppError?>>,
        lastChannelId: Ref.ObjectRef<Long?>,
        repository: ChannelRepository
    ) {
        // coroutineScope returns only after all three launched collectors finish, so this suspends
        // for as long as any source flow keeps emitting, and a failure in one cancels the others.
        coroutineScope {
            launch {
                // Overwrites the shared holder on every emission, so it always holds just the
                // latest id seen.
                channelIds.collect { channelId ->
                    lastChannelId.element = channelId
                }
            }
            launch {
                syncStates.collect { (syncState, error) ->
                    when (syncState) {
                        // Pre-sync and in-progress both report Running; only SUCCESS reports
                        // Success.
                        SyncState.WAITING, SyncState.RUNNING -> send(PaginationState.Running)
                        SyncState.SUCCESS -> send(PaginationState.Success)
                        // The error paired with the sync state is forwarded as is, which may be
                        // null.
                        SyncState.POSTPONE, SyncState.FAIL, SyncState.CANCELLED -> send(PaginationState.Error(error))
                    }
                }
            }
            launch {
                val broadcastManager = repository.broadcastManager
                broadcastManager.networkStatusChangedFlow()
                    .collect { onNetworkConnected ->
                        if (!onNetworkConnected) {
                            send(PaginationState.Error(NetworkNotFoundAppError))
                        }
                    }
            }
        }
    }

    private fun Flow<BroadcastMessage>.filterWorkspaceChannel(
        workspaceId: Long,
        channelId: Long
    ) = filter {
        // Both ids must match, so a message for the same channel id in another workspace is
        // dropped.
        it.getWorkspaceId() == workspaceId && it.getChannelId() == channelId
    }
}

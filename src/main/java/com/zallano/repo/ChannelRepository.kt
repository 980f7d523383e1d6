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

internal class ChannelRepository {

    private suspend fun ProducerScope<PaginationState>.collectPaginationState(
        channelIds: Flow<Long>,
        syncStates: Flow<Pair<SyncState, AppError>>,
        lastChannelId: Ref.ObjectRef<Long?>,
        repository: ChannelRepository
    ) {
        // Returns only after all three collectors finish; if one fails, the others are cancelled.
        coroutineScope {
            launch {
                // The ref keeps only the latest id, overwriting earlier ones.
                channelIds.collect { channelId ->
                    lastChannelId.element = channelId
                }
            }
            launch {
                syncStates.collect { (syncState, error) ->
                    when (syncState) {
                        // Pre-sync and in-progress both report Running; only SYNCED reports
                        // Success.
                        SyncState.BEFORE_SYNC, SyncState.SYNCING -> send(PaginationState.Running)
                        SyncState.SYNCED -> send(PaginationState.Success)
                        SyncState.BEFORE_SYNC_FAILED, SyncState.SYNC_FAILED -> send(PaginationState.Error(error))
                    }
                }
            }
            launch {
                val broadcastManager = repository.broadcastManager
                broadcastManager.networkStatusChangedFlow()
                    .collect { onNetworkConnected ->
                        if (!onNetworkConnected) {
                            // Only a lost connection emits. Reconnecting sends nothing, so the
                            // Error stays until the next sync state arrives.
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
        // Both the workspace and channel ids must match.
        it.getWorkspaceId() == workspaceId && it.getChannelId() == channelId
    }
}

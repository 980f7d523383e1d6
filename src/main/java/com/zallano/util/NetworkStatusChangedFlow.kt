/*
 * Exposes connection broadcasts as a Flow of Booleans. Each collect subscribes to the upstream
 * message flow and passes every message through NetworkStatusChangedCollector, which emits its
 * state extra.
 */
package com.zallano.util

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkStatusChangedFlow(private val upstream: Flow<BroadcastMessage>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NetworkStatusChangedCollector(collector))
    }
}

/**
 * Whether the app is connected, each time the engine broadcasts "connection_updated".
 */
fun BroadcastManager.networkStatusChangedFlow(): Flow<Boolean> = NetworkStatusChangedFlow(observe("connection_updated"))

/*
 * Maps each broadcast message to its state extra, which must be a Boolean or the cast throws.
 */
package com.zallano.util

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import kotlinx.coroutines.flow.FlowCollector

class NetworkStatusChangedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<BroadcastMessage> {
    override suspend fun emit(value: BroadcastMessage) {
        collector.emit(value.extras["extras.state"] as Boolean)
    }
}

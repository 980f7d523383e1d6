/*
 * Defines broadcast operations: waiting for the first message passing a predicate, observing
 * messages for several actions as a flow, and sending through sendNow or send.
 */
package com.melnolor.androist.arch.broadcast

import kotlinx.coroutines.flow.Flow

interface BroadcastManager {
	suspend fun awaitBroadcast(action: String, predicate: (BroadcastMessage) -> Boolean): BroadcastMessage

	fun observe(vararg actions: String): Flow<BroadcastMessage>

	fun sendNow(message: BroadcastMessage)

	fun send(message: BroadcastMessage)
}

/*
 * Bridges LocalBroadcastManager to coroutines, converting Intents to and from BroadcastMessage.
 * awaitBroadcast registers a one-shot receiver and suspends until a message passes the predicate.
 * observe keeps a receiver registered until collection stops. sendNow delivers through
 * sendBroadcastSync, while send queues delivery.
 */
package com.melnolor.androist.arch.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlin.coroutines.resume

class DefaultBroadcastManager(private val localBroadcastManager: LocalBroadcastManager) : BroadcastManager {
	override suspend fun awaitBroadcast(action: String, predicate: (BroadcastMessage) -> Boolean): BroadcastMessage =
		suspendCancellableCoroutine { cont ->
			val receiver = object : BroadcastReceiver() {
				override fun onReceive(context: Context, intent: Intent) {
					val message = intent.toBroadcastMessage()

					if (predicate(message)) {
						// Unregistering before resuming keeps later matching broadcasts from
						// resuming the same continuation a second time, which would throw.
						localBroadcastManager.unregisterReceiver(this)
						cont.resume(message)
					}
				}
			}
			// Cancellation removes the receiver, so a cancelled wait leaves nothing registered.
			cont.invokeOnCancellation {
				localBroadcastManager.unregisterReceiver(receiver)
			}
			localBroadcastManager.registerReceiver(receiver, IntentFilter(action))
		}


	override fun observe(vararg actions: String): Flow<BroadcastMessage> = callbackFlow {
		val filter = IntentFilter()
		actions.forEach { filter.addAction(it) }
		val receiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				// The unlimited buffer below lets trySend accept every message while the collector
				// is slow.
				trySend(intent.toBroadcastMessage())
			}
		}

		localBroadcastManager.registerReceiver(receiver, filter)
		awaitClose { localBroadcastManager.unregisterReceiver(receiver) }
	}.buffer(capacity = Channel.UNLIMITED)

	override fun sendNow(message: BroadcastMessage) {
		localBroadcastManager.sendBroadcastSync(message.toIntent())
	}

	override fun send(message: BroadcastMessage) {
		localBroadcastManager.sendBroadcast(message.toIntent()) // Send happens asynchronously.
	}

	companion object {
		private fun Intent.toBroadcastMessage(): BroadcastMessage = BroadcastMessage(
			action = requireNotNull(action),
			extras = extras?.run {
				// Copies each Bundle key and its value into the map, and a null Bundle gives an
				// empty map.
				keySet().associate { it to get(it) }
			} ?: emptyMap(),
		)

		/**
		 * Empty extras clear the Intent's extras with null instead of attaching an empty Bundle.
		 */
		private fun BroadcastMessage.toIntent(): Intent = Intent(action)
			.replaceExtras(
				if (extras.isEmpty()) null
				else bundleOf(*extras.toList().toTypedArray())
			)
	}
}

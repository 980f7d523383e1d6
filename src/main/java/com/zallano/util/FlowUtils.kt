/*
 * Turns local broadcasts for the given actions into a cold Flow of Intents. Each collection
 * registers its own receiver and unregisters it when collection ends.
 */
package com.zallano.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.melnolor.androist.logger.error
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun receiverFlow(context: Context, vararg actions: String): Flow<Intent> {
  val manager = LocalBroadcastManager.getInstance(context)

  return callbackFlow {
    val filter = IntentFilter()
    actions.forEach { filter.addAction(it) }

    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        // trySendBlocking holds the broadcast callback until the channel accepts the intent. A
        // failed send is logged, and runCatching swallows any exception, so the callback never
        // throws.
        runCatching {
          trySendBlocking(intent)
              .onFailure { error("CreateReceiverFlow", "Failed to receive action ${actions.contentToString()}", it) }
        }
      }
    }

    manager.registerReceiver(receiver, filter)
    // callbackFlow requires awaitClose. It keeps the receiver registered until the collector
    // finishes or is cancelled.
    awaitClose { manager.unregisterReceiver(receiver) }
  }
}

/**
 * The JVM name avoids a clash with the top-level function above, which compiles to the same
 * signature.
 */
@JvmName("contextReceiverFlow")
fun Context.receiverFlow(vararg actions: String): Flow<Intent> = receiverFlow(this, *actions)

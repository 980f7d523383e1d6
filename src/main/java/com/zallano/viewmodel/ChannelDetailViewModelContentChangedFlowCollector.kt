/*
 * Decides for each intent whether it concerns the watched channel and, if so, emits Unit
 * downstream. requireLongArgument reads the required long extras for this check, and withAction
 * adds the intent's action to its error messages.
 */
package com.zallano.viewmodel

import android.content.Intent

import com.zallano.util.ArgumentUtils

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelDetailViewModelContentChangedFlowCollector(
    private val collector: FlowCollector<Unit>,
    private val workspaceId: Long,
    private val channelId: Long,
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        // The workspace id is read for every intent, so an intent without it throws out of emit
        // and ends the collection.
        val matchesInsideWorkspace = value.requireLongArgument("extras.workspace_id") == workspaceId
        val shouldUpdate = when {
            // A threads/get intent also needs channel_no_old_data to be true: if workspace and
            // channel match but the flag is false, nothing is emitted.
            value.action == "/v3.9/threads/get" -> matchesInsideWorkspace && run {
                value.requireLongArgument("extras.channel_id") == channelId
                    && ArgumentUtils.getBooleanArgument(value, "extras.channel_no_old_data")
            }

            else -> matchesInsideWorkspace && value.requireLongArgument("extras.channel_id") == channelId
        }
        if (shouldUpdate) collector.emit(Unit)
    }
}

// Reads a required long extra, failing when the extras are missing or the value is absent or -1.
internal fun Intent?.requireLongArgument(key: String): Long {
    val bundle = this?.extras
    // getLong returns the -1 default for an absent key, and the -1 check below turns that into a
    // failure.
    val argument: Long? = bundle?.getLong(key, -1L)
    if (bundle == null) {
        throw IllegalArgumentException(withAction("bundle is null for $key"))
    }
    if (argument == null) {
        throw IllegalArgumentException(withAction("argument for $key is null"))
    }
    if (argument == -1L) {
        throw IllegalArgumentException("${withAction("argument for key $key")} - is invalid (-1)")
    }
    return argument
}

// Prefixes the message with the intent's action, if there is one.
private fun Intent?.withAction(message: String): String =
    this?.action?.let { "$it - $message" } ?: message

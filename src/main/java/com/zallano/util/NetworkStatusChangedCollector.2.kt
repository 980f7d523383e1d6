/*
 * Wraps a downstream Boolean? collector so each broadcast intent is reduced to
 * ArgumentUtils.getBooleanArgument(intent, "extras.state") and forwarded.
 */
package com.zallano.util

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class NetworkStatusChangedCollector(
  private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Intent> {
  override suspend fun emit(value: Intent) = collector.emit(
    ArgumentUtils.getBooleanArgument(value, "extras.state"),
  )
}

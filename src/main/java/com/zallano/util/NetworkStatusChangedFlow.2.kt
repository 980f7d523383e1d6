package com.zallano.util

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps broadcast intents to the network state they carry.
class NetworkStatusChangedFlow(
  private val upstream: Flow<Intent>,
) : Flow<Boolean?> {
  /**
   * Each collect subscribes to upstream again and maps every intent it delivers.
   */
  override suspend fun collect(collector: FlowCollector<Boolean?>) = upstream.collect(
    NetworkStatusChangedCollector(collector),
  )
}

package com.zallano.util

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs the [transform] and emits Unit for each emitted element of the [upstream]
 * when the [transform] returns `true`.
 */
class ContentChangedFlow(
  private val upstream: Flow<Intent>,
  private val transform: (Intent) -> Boolean,
) : Flow<Unit> {

  /**
   * Every collect starts a fresh collection of upstream; nothing is shared between collectors.
   */
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(ContentChangedCollector(collector, transform))
  }
}

package com.zallano.util

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

/**
 * The filter collector, that invokes the transform function for each incoming value
 * and emits Unit if the transform returns `true`.
 */
class ContentChangedCollector(
  private val collector: FlowCollector<Unit>,
  private val transform: (Intent) -> Boolean,
) : FlowCollector<Intent> {
  /**
   * transform runs for every intent; only a true result emits Unit, and other intents are dropped.
   */
  override suspend fun emit(value: Intent) {
    val needToRefresh = transform(value)
    if (needToRefresh) {
      collector.emit(Unit)
    }
  }
}

package com.zallano.engine.comet

/** Notified when a Comet event has been processed. */
fun interface OnEventProcessedListener {
    /**
     * Declared as a fun interface, so callers may pass a Kotlin lambda.
     */
    fun onEventProcessed(watcher: CometWatcher)
}

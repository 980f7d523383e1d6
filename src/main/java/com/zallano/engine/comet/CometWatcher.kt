package com.zallano.engine.comet

/**
 * The callback carries no data; the watcher itself is passed to OnEventProcessedListener.
 */
interface CometWatcher {
    fun onUpdate()
}

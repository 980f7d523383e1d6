package com.zallano.engine.comet

/**
 * The callback carries no data; the watcher itself is passed to OnEventProcessedListener.
 */
interface CometWatcher : app.comet.ResultCallback {
    fun onUpdate()

    /** The app engine's name for the same report (SyncService's methods take ResultCallback). */
    override fun process() = onUpdate()
}

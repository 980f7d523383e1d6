package com.zallano.engine.comet

import com.melnolor.androist.logger.error
import com.zallano.engine.comet.OnEventProcessedListener as ResponseListener
import com.zallano.engine.comet.CometWatcher as ResultCallback
import com.zallano.engine.comet.model.Data as Event

internal class RealCometWatcher(
    val data: Event,
    private val listener: ResponseListener?,
) : ResultCallback
{
    private var childListener: ResponseListener? = null
    private var watchers: MutableList<ResultCallback>? = null
    private var processed = false

    @Synchronized override fun onUpdate()
    {
        // A second call after completion is logged rather than thrown, and the listener is not
        // notified again.
        if (processed)
        {
            error("RealCometWatcher", throwable = CometWatcherException(data.type))
            return
        }

        // Completes only once no child watchers are pending
        if (watchers?.none() != false)
        {
            processed = true
            listener?.onEventProcessed(this)
        }
    }

    fun createChild(): ResultCallback
    {
        synchronized(this) {
            // Created once; every child shares this list and the same listener.
            if (watchers == null)
            {
                watchers = mutableListOf()
                childListener = object: ResponseListener
                {
                    override fun onEventProcessed(callback: ResultCallback)
                    {
                        // Drops the finished child, then re-checks so the last child to finish
                        // completes this watcher.
                        synchronized(this@RealCometWatcher) { watchers?.remove(callback) }
                        onUpdate()
                    }
                }
            }
        }

        // The child carries the same event and reports back here.
        val watcher = RealCometWatcher(data, childListener)
        synchronized(this) { watchers?.add(watcher) }

        return watcher
    }

    class CometWatcherException(eventType: String):
        RuntimeException("Comet watcher for `$eventType` already processed.")
}

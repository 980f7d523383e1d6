package com.zallano.engine.comet

import app.Logger2
import app.comet.ResponseListener
import app.comet.ResultCallback
import app.event.Event

internal class RealCometWatcher(
    private val data: Event,
    private val listener: ResponseListener?,
) : ResultCallback
{
    private var childListener: ResponseListener? = null
    private var watchers: MutableList<ResultCallback>? = null
    private var processed = false

    @Synchronized override fun process()
    {
        // A second call after completion is logged rather than thrown, and the listener is not
        // notified again.
        if (processed)
        {
            Logger2.logException("RealCometWatcher", throwable = CometWatcherException(data.type))
            return
        }

        // Completes only once no child watchers are pending
        if (watchers?.none() != false)
        {
            processed = true
            listener?.onResponse(this)
        }
    }

    fun subscribe(): ResultCallback
    {
        synchronized(this) {
            // Created once; every child shares this list and the same listener.
            if (watchers == null)
            {
                watchers = mutableListOf()
                childListener = object: ResponseListener
                {
                    override fun onResponse(callback: ResultCallback)
                    {
                        // Drops the finished child, then re-checks so the last child to finish
                        // completes this watcher.
                        synchronized(this@RealCometWatcher) { watchers?.remove(callback) }
                        process()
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

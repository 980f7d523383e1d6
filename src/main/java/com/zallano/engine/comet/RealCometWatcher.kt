/*
 * Tracks completion of a Comet event as a tree of watchers. onUpdate notifies the listener once no
 * children remain pending. Each child reports through a shared listener that removes it and
 * re-runs the parent's onUpdate, so the last child to finish completes the parent.
 */
package com.zallano.engine.comet

import com.melnolor.androist.logger.error
import com.zallano.engine.comet.OnEventProcessedListener
import com.zallano.engine.comet.CometWatcher
import com.zallano.engine.comet.model.Data

internal class RealCometWatcher(
    val data: Data,
    private val listener: OnEventProcessedListener?,
) : CometWatcher
{
    private var childListener: OnEventProcessedListener? = null
    private var watchers: MutableList<CometWatcher>? = null
    private var processed = false

    @Synchronized override fun onUpdate()
    {
        // Repeat calls only log a CometWatcherException naming data.type, and the listener is not
        // notified again.
        if (processed)
        {
            error("RealCometWatcher", throwable = CometWatcherException(data.type))
            return
        }

        // Completes only once no child watchers are pending
        if (watchers?.none() != false)
        {
            // Also reached when createChild was never called, since null != false.
            processed = true
            listener?.onEventProcessed(this)
        }
    }

    fun createChild(): CometWatcher
    {
        synchronized(this) {
            if (watchers == null)
            {
                watchers = mutableListOf()
                childListener = object: OnEventProcessedListener
                {
                    override fun onEventProcessed(callback: CometWatcher)
                    {
                        // Removal comes before onUpdate, so with two children only the second
                        // completion empties the list and completes the parent.
                        synchronized(this@RealCometWatcher) { watchers?.remove(callback) }
                        onUpdate()
                    }
                }
            }
        }

        val watcher = RealCometWatcher(data, childListener)
        synchronized(this) { watchers?.add(watcher) }

        return watcher
    }

    class CometWatcherException(eventType: String):
        RuntimeException("Comet watcher for `$eventType` already processed.")
}

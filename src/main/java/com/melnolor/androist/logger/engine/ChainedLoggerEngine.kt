/*
 * Fans each logger call out to several engines, so callers use one engine while events,
 * attributes, user ids and log lines reach all of them.
 */
package com.melnolor.androist.logger.engine

import android.os.Bundle

class ChainedLoggerEngine(vararg engines: LoggerEngine) : LoggerEngine {

    /**
     * The vararg array is copied into a list once, and every call visits the engines in the order
     * they were given.
     */
    private val engines = engines.toList()

    override fun logEvent(category: String, params: Bundle) {
        engines.forEach { it.logEvent(category, params) }
    }

    override fun setAttribute(key: String, value: Any?) {
        engines.forEach { it.setAttribute(key, value) }
    }

    override fun setUserId(id: String?) {
        engines.forEach { it.setUserId(id) }
    }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        engines.forEach { it.log(priority, tag, message, throwable) }
    }
}

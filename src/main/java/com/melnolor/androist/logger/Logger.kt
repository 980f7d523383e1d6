/*
 * Global entry point that forwards logging calls to a swappable engine and does nothing while
 * engine is null.
 */
package com.melnolor.androist.logger

import com.melnolor.androist.logger.engine.LoggerEngine

object Logger {

    @JvmField
    var engine: LoggerEngine? = null

    /** The engine, under the name app/repo reads it by. */
    val delegate: LoggerEngine?
        get() = engine

    fun debug(category: String, data: Any?) {
        engine?.setAttribute(category, data)
    }

    fun log(level: Int, tag: String, error: String?, metadata: Throwable?) {
        engine?.log(level, tag, error, metadata)
    }

    fun flush(reason: String?) {
        // Passes reason on through the engine's setUserId.
        engine?.setUserId(reason)
    }
}

/*
 * Common contract for logging backends. logEvent defaults to doing nothing, so an engine overrides
 * it only when it handles events.
 */
package com.melnolor.androist.logger.engine

import android.os.Bundle

interface LoggerEngine {
    fun logEvent(category: String, params: Bundle) {}
    fun setAttribute(key: String, value: Any?)
    fun setUserId(id: String?)
    fun log(priority: Int, tag: String?, message: String?, throwable: Throwable? = null)
}

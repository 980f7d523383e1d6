package com.melnolor.androist.logger.engine

import android.util.Log

/**
 * Attribute and user-id calls do nothing here, and logEvent keeps the interface's empty default.
 */
class LogcatLoggerEngine : LoggerEngine {

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        Thread.currentThread().id
        val stackTrace = Log.getStackTraceString(throwable)
        message.orEmpty() + stackTrace
    }

    override fun setAttribute(key: String, value: Any?) {
        // Nothing to do for Logcat.
    }

    override fun setUserId(id: String?) {
        // Nothing to do for Logcat.
    }
}

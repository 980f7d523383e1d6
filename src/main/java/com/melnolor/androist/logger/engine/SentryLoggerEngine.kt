/*
 * Reports to Sentry only when the config enables it, and then initialises Sentry once, at
 * construction. Every method returns early when reporting is off. A log call sets the scope level
 * from the Android priority and then captures the message and the exception. Setting the user id
 * replaces the scope user, and attributes become breadcrumbs.
 */
package com.melnolor.androist.logger.engine

import android.util.Log
import com.melnolor.androist.config.SentryLoggerConfig
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.protocol.User

class SentryLoggerEngine(config: SentryLoggerConfig) : LoggerEngine {

    private val enabled = config.isEnabled

    init {
        if (enabled) {
            Sentry.init { options -> config.configure(options) }
        }
    }

    override fun setUserId(id: String?) {
        if (!enabled) return
        Sentry.configureScope { scope -> scope.user = id?.let { User().apply { this.id = it } } }
    }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        if (!enabled) return
        Sentry.configureScope { scope ->
            scope.level = when (priority) {
                Log.ASSERT -> SentryLevel.FATAL
                Log.DEBUG -> SentryLevel.DEBUG
                Log.ERROR -> SentryLevel.ERROR
                Log.WARN -> SentryLevel.WARNING
                Log.INFO -> SentryLevel.INFO
                else -> null
            }
        }
        message?.let { Sentry.captureMessage(it) }
        throwable?.let { Sentry.captureException(it) }
    }

    private val lastValues = mutableMapOf<String, Any?>()

    override fun setAttribute(key: String, value: Any?) {
        if (!enabled) return
        // A repeated value for a key is dropped, so setting "screen" to "home" twice adds only one
        // breadcrumb. A first null still records, because the key is not yet in the map.
        if (lastValues.containsKey(key) && value == lastValues[key]) return

        lastValues[key] = value
        Sentry.addBreadcrumb(Breadcrumb().apply { setData(key, value.toString()) })
    }
}

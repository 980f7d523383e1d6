/*
 * Sends log messages and exceptions to Firebase Crashlytics, and stores attributes and the user id
 * on its crash reports. Collection is toggled and the locale key is written once, when the engine
 * is built.
 */
package com.melnolor.androist.logger.engine

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

class CrashlyticsLoggerEngine(enabled: Boolean) : LoggerEngine {

    private val crashlytics = FirebaseCrashlytics.getInstance().apply {
        setCrashlyticsCollectionEnabled(enabled)

        /* Record the current locale in Firebase Crashlytics, to include in crash reports. */
        setCustomKey("locale", Locale.getDefault().toString())
    }

    override fun setUserId(id: String?) {
        // A null id is sent as an empty string, because this Crashlytics call takes a non-null id.
        crashlytics.setUserId(id ?: "")
    }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        // The message and the exception are handled separately, so a single call may add both a
        // log line and a recorded exception.
        message?.let { crashlytics.log(it) }
        throwable?.let { crashlytics.recordException(it) }
    }

    override fun setAttribute(key: String, value: Any?) {
        // Only value types that Crashlytics custom keys accept are passed through. A null value is
        // stored as the text "null", and any other type throws.
        when (value) {
            null, is String -> crashlytics.setCustomKey(key, value.toString())
            is Boolean -> crashlytics.setCustomKey(key, value)
            is Int -> crashlytics.setCustomKey(key, value)
            is Long -> crashlytics.setCustomKey(key, value)
            is Double -> crashlytics.setCustomKey(key, value)
            is Float -> crashlytics.setCustomKey(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
        }
    }
}

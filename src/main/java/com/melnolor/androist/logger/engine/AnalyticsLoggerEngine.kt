/*
 * Sends events with their Bundle parameters and the user id to Firebase Analytics. Collection is
 * switched on or off once, when the engine is built.
 */
package com.melnolor.androist.logger.engine

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLoggerEngine(context: Context, enabled: Boolean) : LoggerEngine {

    /**
     * The flag is applied to the instance that getInstance returns for this context, so the
     * setting is not limited to this engine.
     */
    private val analytics = FirebaseAnalytics.getInstance(context).apply { setAnalyticsCollectionEnabled(enabled) }

    override fun logEvent(category: String, params: Bundle) {
        analytics.logEvent(category, params)
    }

    override fun setAttribute(key: String, value: Any?) {

    }

    override fun setUserId(id: String?) {
        if (id != null) {
            analytics.setUserId(id)
        } else {
            analytics.setUserId(null)
        }
    }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {

    }
}

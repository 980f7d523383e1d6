package com.zallano.engine.analytics

/**
 * Reports a finished analytics event to an analytics backend.
 */
interface AnalyticsClient {
    suspend fun endTrace(event: Event)
}

/*
 * Closes Firebase Performance traces for analytics events. The trace stored in the traces map
 * under an event's type is taken out and given queue-size metrics, the local flag and the
 * environment, plus the error code and message for error states, and is then stopped. An event
 * whose type has no stored trace does nothing.
 */
package com.zallano.engine.analytics.firebase

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.zallano.engine.analytics.AnalyticsClient
import com.zallano.engine.analytics.Event

internal class FirebaseAnalyticsClient(private val environment: String) : AnalyticsClient {

    val firebasePerformance: FirebasePerformance = FirebasePerformance.getInstance()
    val traces: MutableMap<Event.Type, Trace> = mutableMapOf()

    override suspend fun endTrace(event: Event) {
        // Removing the trace rather than reading it means a trace ends at most once, so a repeated
        // call for the same type finds nothing; queueSizeEnd must be non-null, or checkNotNull
        // throws.
        val trace = traces.remove(event.type)
        if (trace != null) {
            trace.putMetric("query_size_start", event.queueSizeStart.toLong())
            trace.putMetric("query_size_end", checkNotNull(event.queueSizeEnd).toLong())
            trace.putAttribute("local", event.local.toString())
            trace.putAttribute("environment", environment)

            val state = event.state
            if (state is Event.State.Error) {
                trace.putAttribute("error_code", state.error.code.toString())
                trace.putAttribute("error_message", state.error.message)
            }

            trace.stop()
        }
    }
}

/*
 * Routes each incoming event by its state. An open event older than the timeout becomes an error
 * and is recorded. An open event the event source has not yet seen starts a trace keyed by its
 * type and is saved. Otherwise, collected and errored events update storage and are inserted,
 * canceled events drop their trace and are inserted, and all other events are only saved.
 */
package analytics

import app.model.TimeoutError

class AnalyticsEventHandler(private val manager: AnalyticsManager) {

    suspend operator fun invoke(event: Event) {
        "handle: $event"
        if (manager.isOpen(event)) {
            // An open event times out after 30 minutes
            if (System.currentTimeMillis() > event.timeStart + 1800000L) {
                // The error copy replaces the event in both storage and the event source, and the
                // return keeps it out of the state dispatch below.
                val errors = manager.withState(event, Event.EventState.Error(TimeoutError))
                manager.storage.update(errors)
                manager.eventSource.insertEvent(errors)
                return
            } else if (manager.eventSource.get().any { it.eventId == event.eventId }.not()) {
                val traces = manager.storage.traces
                val tracer = manager.storage.tracer
                tracer.newTrace(
                    when (event.type) {
                        Event.EventType.InitialLoading -> "initialLoading"
                        Event.EventType.Resync -> "resync"
                        is Event.EventType.WorkspaceSwitch -> "workspaceSwitch"
                        is Event.EventType.ChannelOpen -> "channelOpen"
                        is Event.EventType.ChannelPagination -> "channelPagination"
                        is Event.EventType.PostOpen -> "threadOpen"
                        is Event.EventType.PostPagination -> "threadPagination"
                        is Event.EventType.ConversationOpen -> "conversationOpen"
                        is Event.EventType.ConversationPagination -> "conversationPagination"
                    }
                )
                    .also {
                        it.start()
                        // Traces are keyed by event type, not eventId, which is the key the cancel
                        // branch removes by.
                        traces.put(event.type, it)
                    }
                manager.eventSource.save(event)
                return
            }
        }
        if (event.state == Event.EventState.Collected || event.state is Event.EventState.Error) {
            manager.storage.update(event)
            manager.eventSource.insertEvent(event)
        } else if (event.state == Event.EventState.Canceled) {
            manager.storage.traces.remove(event.type)
            manager.eventSource.insertEvent(event)
        } else {
            manager.eventSource.save(event)
        }
    }
}

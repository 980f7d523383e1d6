/*
 * Creates a new event of the given type and sends it on the manager's channel, unless an open
 * event of that type already exists.
 */
package analytics

import java.util.UUID

class StartSessionContinuation(
    private val key: Event.EventType,
    private val manager: AnalyticsManager,
    val fromBackground: Boolean,
    val forceSend: Boolean
) {
    suspend operator fun invoke() {
        "start: $key"
        val allEvents = manager.eventSource.get()
        // This check keeps one open event per type.
        val isEventRunning = allEvents.any { it.type == key && manager.isOpen(it) }
        return if (isEventRunning.not()) {
            val id = UUID.randomUUID().toString()
            // A start from the background is kept as a Draft rather than collecting at once.
            val state = if (fromBackground) Event.EventState.Draft else Event.EventState.Collecting
            val currentTimeMillis = System.currentTimeMillis()
            // The counter value becomes the event's order.
            val messageId = manager.idCounter.next()
            val event = Event(
                eventId = id,
                type = key,
                state = state,
                forceOverride = forceSend,
                timeStart = currentTimeMillis,
                order = messageId
            )
            manager.channel.send(event)
        } else {
            // do nothing
        }
    }
}

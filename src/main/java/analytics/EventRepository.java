/*
 * Storage operations for analytics events in Kotlin suspend style: each method takes a
 * Continuation and returns, as an Object, either its result or the coroutine suspension marker.
 */
package analytics;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventRepository {
    Object insertEvent(StateEntity subject, Continuation<? super Unit> continuation);

    Object getAllEvents(Continuation<? super List<EventDetails>> continuation);

    Object updateEvent(EventEntity subject, Continuation<? super Unit> continuation);

    Object insertState(TypeEntity subject, Continuation<? super Unit> continuation);

    Object deleteEvent(EventEntity event, Continuation<? super Unit> continuation);
}

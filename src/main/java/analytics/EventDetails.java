/*
 * Holder that groups one EventEntity with its lists of TypeEntity and StateEntity records, the
 * element type returned by EventRepository.getAllEvents.
 */
package analytics;

import java.util.List;

public final class EventDetails {
    public final EventEntity eventEntity;
    public final List<TypeEntity> events;
    public final List<StateEntity> states;

    public EventDetails(EventEntity eventEntity, List<TypeEntity> events, List<StateEntity> states) {
        this.eventEntity = eventEntity;
        this.events = events;
        this.states = states;
    }
}

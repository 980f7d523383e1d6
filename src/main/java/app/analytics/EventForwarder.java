/*
 * Forwards a hub event only when its key is in the owning filter's allow-set, logging at level 2 a
 * bundle that holds just the display name under "events".
 */
package app.analytics;

import android.os.Bundle;

import app.EventNameMapping;
import app.RequestQueue;
import logging.EventSink;

public final class EventForwarder implements RequestQueue {

	public final EventFilter filter;

	public EventForwarder(EventFilter filter) {
		this.filter = filter;
	}

	@Override
	public final void onEvent(String eventId, String eventKey,
	                          Bundle properties, long ts) {
		// While the set is empty, every event is ignored.
		if (!this.filter.allowedEvents.contains(eventKey)) {
			return;
		}
		Bundle b = new Bundle();
		// Falls back to the original key when no mapped name exists
		String mapped = EventNameMapping.lookup(eventKey);
		// The category, properties and timestamp are not forwarded.
		b.putString("events", mapped != null ? mapped : eventKey);
		((EventSink) filter.tracker).log(2, b);
	}
}

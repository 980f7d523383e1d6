/*
 * Registers an EventForwarder on the hub that logs to this tracker only the event keys in
 * allowedEvents, which starts empty.
 */
package app.analytics;

import java.util.HashSet;
import java.util.Set;

import callbacks.Sinks;
import events.EventHub;

public final class EventFilter {
	public final Sinks.Sink tracker;
	public final Set allowedEvents;

	public EventFilter(EventHub hub, Sinks.Sink tracker) {
		this.tracker = tracker;

		EventForwarder listener = new EventForwarder(this);
		hub.listeners.add(listener);

		allowedEvents = new HashSet();
	}
}

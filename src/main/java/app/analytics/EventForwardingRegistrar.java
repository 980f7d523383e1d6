package app.analytics;

import callbacks.Sinks;
import events.EventHub;

/**
 * Registers an {@link AnalyticsEventForwarder} on the given {@link EventHub}.
 */
public final class EventForwardingRegistrar {
	public final Sinks.Sink tracker;

	public EventForwardingRegistrar(EventHub hub, Sinks.Sink tracker) {
		this.tracker = tracker;
		// The listener reads tracker through this registrar on each event, so tracker is set
		// before registering.
		AnalyticsEventForwarder listener = new AnalyticsEventForwarder(this);
		hub.listeners.add(listener);
	}
}

/*
 * Drops events with no category, crash events and names in EventNames.names, and logs each
 * remaining event on the registrar's tracker at level 3.
 */
package app.analytics;

import android.os.Bundle;

import app.RequestQueue;
import logging.EventSink;

public final class AnalyticsEventForwarder implements RequestQueue {
	public final EventForwardingRegistrar owner;

	public AnalyticsEventForwarder(EventForwardingRegistrar owner) {
		this.owner = owner;
	}

	@Override
	public final void onEvent(String category, String eventName,
	                          Bundle data, long timestamp) {

		if (null == category || category.equals("crash")
				|| EventNames.names.contains(eventName)) {
			return;
		}

		// The incoming bundle is nested as given under "params", while the name and timestamp go
		// at the top level.
		Bundle b = new Bundle();
		b.putString("name", eventName);
		b.putLong("timestampInMillis", timestamp);
		b.putBundle("params", data);
		((EventSink) owner.tracker).log(3, b);
	}
}

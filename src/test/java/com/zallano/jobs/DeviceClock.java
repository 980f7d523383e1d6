package com.zallano.jobs;

import android.os.SystemClock;

import app.util2.ClockUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's clock reading as on a device: Robolectric's clock stands still while a test runs (and counts whole
 * milliseconds), a device's moves on between two readings, so that two sync tickets made one after the other get
 * two ids (a ticket id is such a reading; the sync queue drops a second ticket with the same id).
 */
@Implements(ClockUtils.class)
public class DeviceClock {
	private static long readings;

	@Implementation
	protected static synchronized long monotonicNanos() {
		return ClockUtils.startOffsetNanos + SystemClock.elapsedRealtimeNanos() + ++readings;
	}
}

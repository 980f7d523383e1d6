package com.zallano.jobs;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

/**
 * An activity's context has its display, as on a device: Robolectric's activity contexts (a plain Activity's too)
 * throw "not associated with a display" from Context.getDisplay(), which the app's composers read (MetricUtils).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeviceDisplay extends ShadowContextImpl {
	@Implementation
	protected Display getDisplay() {
		return ShadowDisplay.getDefaultDisplay();
	}
}

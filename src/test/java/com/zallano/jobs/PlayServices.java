package com.zallano.jobs;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Play services reported present (the host's part: Robolectric has none), as on a device that has them, while
 * {@link #present} holds; a test clears it where the next step would need Google's servers (the Google sign-in
 * client's revoke on sign-out), which the app then skips as on a device without them.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServices {
	static boolean present = true;

	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		return present ? 0 : 1;
	}

	@Resetter
	public static void reset() {
		present = true;
	}
}

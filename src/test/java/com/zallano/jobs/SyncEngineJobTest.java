/*
 * Checks that a change made while offline is queued and sent later. After sign-in, the Monday
 * day-off toggle on the Do Not Disturb screen is clicked while the network is reported down. The
 * main looper then runs for about two seconds to show that no users/update goes out. Once the
 * network is reported up, the request must arrive with off_days [1]. network() replaces the active
 * NetworkInfo and then sends the connectivity broadcast.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallano.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

/** The sync engine: a change made without a network waits in the ticket queue and goes out when the network is back. */
public class SyncEngineJobTest extends JobTest {
	@Test
	public void changeMadeOfflineIsSentWhenTheNetworkIsBack() throws Exception {
		Activity home = signIn();
		// The update's answer is the login fixture with off_days [1] added and version raised from
		// 1 to 2; this only works if the fixture holds "\"version\": 1" exactly.
		server.answer("users/update", Fixtures.json("users/login", server).replace("\"version\": 1", "\"off_days\": [1], \"version\": 2"));
		Activity dnd = DoNotDisturbJobTest.openDoNotDisturb(this, home);
		network(false);

		dnd.findViewById(R.id.day_off_monday).performClick();
		// Advances the main looper 20 ms while 20 ms of real time pass, for about 2000 ms in total
		// (roughly 100 rounds), so queued work has had time to run before the emptiness check.
		for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(server.sent("users/update").isEmpty());

		network(true);
		await("users/update once the network is back", () -> !server.sent("users/update").isEmpty());
		assertEquals("[1]", server.sent("users/update").get(0).field("off_days"));
	}

	/** The device's network goes down or comes back, with the broadcast Android sends then. */
	private void network(boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		Shadows.shadowOf(twist.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
		// Changing the shadow's NetworkInfo does not notify anyone by itself; the broadcast is
		// what tells receivers the state changed.
		twist.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}

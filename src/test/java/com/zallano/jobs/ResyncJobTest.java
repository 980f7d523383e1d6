package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.ResyncActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The comet server no longer has the offset the app polls from; the app wipes its data, shows the resync screen and loads anew. */
public class ResyncJobTest extends JobTest {
	@Test
	public void anExpiredCometOffsetResyncs() throws Exception {
		HomeActivity home = signIn();
		int loads = server.sent("workspaces/get").size();
		server.answer("getMessages", "{\"error_code\":400,\"error_string\":\"Offset expired\"}");

		Intent[] next = new Intent[1];
		await("the resync screen", () -> (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(ResyncActivity.class.getName(), next[0].getComponent().getClassName());
		server.answer("getMessages", "{\"offset\":1,\"data\":[]}");
		ResyncActivity resync = Robolectric.buildActivity(ResyncActivity.class, next[0]).setup().get();
		// A poll made before the answer changed may start the resync screen once more: Home is the one looked for.
		await("Home after the new load", () -> {
			while ((next[0] = Shadows.shadowOf(resync).getNextStartedActivity()) != null) {
				if (next[0].getComponent().getClassName().equals(HomeActivity.class.getName())) return true;
			}
			return false;
		});
		assertTrue(server.sent("workspaces/get").size() > loads);
	}
}

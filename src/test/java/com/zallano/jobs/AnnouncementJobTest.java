/*
 * Rewrites the sign-in answers so the session schedules the close_threads_announcement banner,
 * then signs in and waits for the announcement's positive button on Home. Clicking it must send
 * banners/mark_as_seen with that banner name and close the announcement. A second Home, built
 * after the session answer has been switched back to the fixture, must not show it.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** An announcement the session schedules shows on Home; once seen, it is marked so and not shown again. */
public class AnnouncementJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// The banner is added by text replacement, so the login fixture must contain the empty
		// list written exactly as "scheduled_banners": [].
		String banner = Fixtures.json("users/login", server).replace("\"scheduled_banners\": []", "\"scheduled_banners\": [\"close_threads_announcement\"]");
		server.answer("users/login", banner).answer("users/get_session_user", banner);
	}

	@Test
	public void seenAnnouncementIsNotShownAgain() throws Exception {
		HomeActivity home = signIn();
		// From here the session user comes back without the banner, so a later session fetch no
		// longer lists it.
		server.answer("banners/mark_as_seen", "{}").answer("users/get_session_user", Fixtures.json("users/login", server));
		String ok = twist.getString(R.string.announcement_button_positive);
		View[] button = new View[1];
		await("the announcement", () -> (button[0] = shownText(ok)) != null);
		button[0].performClick();

		await("banners/mark_as_seen", () -> !server.sent("banners/mark_as_seen").isEmpty());
		assertEquals("close_threads_announcement", server.sent("banners/mark_as_seen").get(0).field("name"));
		await("the announcement closed", () -> shownText(ok) == null);
		Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
		// Idling lets the new Home run its posted work before the check.
		ShadowLooper.idleMainLooper();
		assertNull("the announcement again on Home", shownText(ok));
	}
}

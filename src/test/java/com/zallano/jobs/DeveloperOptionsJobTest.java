/*
 * Signs in as a user marked as an employee and opens developer options from the More tab. Tapping
 * the composer integrations row must turn NEW_ACTIONS_BOTTOM_SHEET on in the session manager and
 * start Home again.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.preference.SettingsActivity;

import app.util2.ComposerIntegrationMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** An employee's developer options, opened from the More tab, turn a flag on and restart Home. */
public class DeveloperOptionsJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// The flag is spliced in before the fixture's exact "version": 1 text. If that text is
		// missing, replace changes nothing and the user is not marked as an employee.
		String employee = Fixtures.json("users/login", server).replace("\"version\": 1", "\"melnolor_employee\": true, \"version\": 1");
		server.answer("users/login", employee).answer("users/get_session_user", employee);
	}

	@Test
	public void flagIsTurnedOn() throws Exception {
		Activity home = signIn();
		// moreRow scrolls the More list to its end before it looks for the row.
		DoNotDisturbJobTest.moreRow(this, home, "Navigation developer options").performClick();
		// The options screen is built by hand from the intent Home recorded.
		Activity options = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		await("the flag row", () -> row(options.getWindow().getDecorView(), "Composer integrations bottom sheet") != null);

		row(options.getWindow().getDecorView(), "Composer integrations bottom sheet").performClick();

		assertTrue(twist.sessionManager.isEnabled(ComposerIntegrationMode.NEW_ACTIONS_BOTTOM_SHEET));
		assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}
}

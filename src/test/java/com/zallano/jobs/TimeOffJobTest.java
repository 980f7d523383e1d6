/*
 * Drives time off end to end. The user picks sick leave on the edit screen reached from
 * do-not-disturb, and saving sends users/update. Ending it later from the time-off screen sends a
 * second users/update. The fake server's reply to users/update is set before any tap, so the
 * session stored from that reply carries away_mode, and the test waits for that before ending it.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zallano.R;
import com.zallano.ui.activities.TimeOffActivity;
import com.zallano.ui.activities.TimeOffEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Time off set from the do-not-disturb screen goes out with users/update (away_mode), and ending it clears it. */
public class TimeOffJobTest extends JobTest {
	@Test
	public void sickLeaveIsSavedAndEnded() throws Exception {
		Activity home = signIn();
		// The reply is the sign-in user with away_mode added and version raised from 1 to 2, so
		// storing it gives the session a time off.
		server.answer("users/update", Fixtures.json("users/login", server).replace("\"version\": 1",
				"\"away_mode\": {\"type\": \"sickleave\", \"date_from\": \"2030-01-01\", \"date_to\": \"2030-01-02\"}, \"version\": 2"));
		Activity dnd = DoNotDisturbJobTest.openDoNotDisturb(this, home);
		dnd.findViewById(R.id.time_off_area).performClick();
		Intent open = Shadows.shadowOf(dnd).getNextStartedActivity();
		Activity edit = Robolectric.buildActivity(TimeOffEditActivity.class, open).setup().get();

		row(edit.getWindow().getDecorView(), "Time off variant sick leave").performClick();
		Shadows.shadowOf(edit).clickMenuItem(R.id.menu_done);

		await("users/update", () -> !server.sent("users/update").isEmpty());
		String awayMode = server.sent("users/update").get(0).field("away_mode");
		// away_mode goes out as a JSON string. Only its type and the presence of an end date are
		// checked, not the dates picked.
		assertTrue(awayMode, awayMode.contains("\"type\":\"sickleave\"") && awayMode.contains("date_to"));
		await("the saved time off", () -> twist.authStore.getSession().awayMode != null);

		// ending it on the time-off screen (the account's time-off link), confirmed
		Activity timeOff = Robolectric.buildActivity(TimeOffActivity.class, new Intent(twist, TimeOffActivity.class)).setup().get();
		// This screen is built straight from an intent rather than reached by tapping through the
		// account screen.
		timeOff.findViewById(R.id.enabled_button).performClick();
		await("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		await("the second users/update", () -> server.sent("users/update").size() == 2);
		// Ending the time off sends away_mode as an empty value.
		assertEquals("", server.sent("users/update").get(1).field("away_mode"));
	}
}

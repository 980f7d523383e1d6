/*
 * Drives the settings screen reached from the More tab against the scripted server, with each test
 * signing in first. It answers the time-zone list and users/update, builds the screen from the
 * intent Home started, and waits for the screen's rows before tapping them. The zone picked in the
 * list must go out as the timezone field of users/update. The second test shows that, after a
 * failed list load and a cancelled error dialog, a second tap on the same row loads the list again
 * and the pick still saves. The theme row is judged only by the activity it starts.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zallano.ui.activities.ThemeActivity;
import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Preferences, opened from the More tab, saves a picked time zone (users/update) and its theme row opens the Theme screen. */
public class PreferencesJobTest extends JobTest {
	@Test
	public void timeZoneIsSavedAndThemeOpens() throws Exception {
		Activity home = signIn();
		// Two zones, each answered as a pair of strings; the test later looks for "Europe/Lisbon"
		// among the shown texts.
		server.answer("misc/get_timezones", "{\"timezones\": [[\"UTC\", \"Coordinated\"], [\"Europe/Lisbon\", \"Lisbon\"]]}");
		// The login fixture with its UTC zone swapped for Europe/Lisbon, so the user the app
		// stores after the save carries the picked zone.
		server.answer("users/update", Fixtures.json("users/login", server).replace("\"UTC\"", "\"Europe/Lisbon\""));
		DoNotDisturbJobTest.moreRow(this, home, "Navigation preferences").performClick();
		// Robolectric only records started activities, so the settings screen is built by hand
		// from the intent Home recorded.
		Activity screen = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		View list = screen.getWindow().getDecorView();
		// The rows are only looked for once they appear, since the screen fills them after setup.
		await("the time zone row", () -> row(list, "Account time zone") != null);

		row(list, "Account time zone").performClick();
		await("the time zones", () -> shownText("Europe/Lisbon") != null);
		// The entry is searched under the root view of the shown text, which is the picker's
		// window, not the settings list.
		row(shownText("Europe/Lisbon").getRootView(), "Europe/Lisbon").performClick();
		await("users/update", () -> !server.sent("users/update").isEmpty());
		assertEquals("Europe/Lisbon", server.sent("users/update").get(0).field("timezone"));

		row(list, "Preferences theme").performClick();
		assertEquals(ThemeActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reopenTimeZonesAfterAFailedLoad() throws Exception {
		Activity home = signIn();
		// An error answer makes the list load fail and the error message show instead of the
		// zones.
		server.answer("misc/get_timezones", "{\"error_code\":500,\"error_string\":\"Internal error\"}");
		server.answer("users/update", Fixtures.json("users/login", server).replace("\"UTC\"", "\"Europe/Lisbon\""));
		DoNotDisturbJobTest.moreRow(this, home, "Navigation preferences").performClick();
		Activity screen = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		View list = screen.getWindow().getDecorView();
		await("the time zone row", () -> row(list, "Account time zone") != null);
		row(list, "Account time zone").performClick();
		await("the load's error", () -> shownText("Error msg couldnt load data") != null);
		// The error dialog is dismissed so the next tap lands on the settings list again.
		ShadowDialog.getLatestDialog().cancel();

		// From here on the endpoint answers with the list, so a second load can succeed.
		server.answer("misc/get_timezones", "{\"timezones\": [[\"UTC\", \"Coordinated\"], [\"Europe/Lisbon\", \"Lisbon\"]]}");
		row(list, "Account time zone").performClick();
		await("the time zones", () -> shownText("Europe/Lisbon") != null);
		row(shownText("Europe/Lisbon").getRootView(), "Europe/Lisbon").performClick();
		await("users/update", () -> !server.sent("users/update").isEmpty());
		assertEquals("Europe/Lisbon", server.sent("users/update").get(0).field("timezone"));
	}
}

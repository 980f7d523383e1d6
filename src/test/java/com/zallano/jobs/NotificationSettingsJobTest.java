/*
 * Opens notification settings through the More tab's row and builds the SettingsActivity that tap
 * started. After the settings load, it picks the 15-minute delay in the choice dialog and checks
 * the mapping sent with notifications_settings/update_many.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The notification settings, opened from the More tab, load and send a new notify delay (notifications_settings/update_many). */
public class NotificationSettingsJobTest extends JobTest {
	@Test
	public void notifyDelayIsSaved() throws Exception {
		Activity home = signIn();
		server.answer("notifications_settings/update_many", "{}");
		DoNotDisturbJobTest.moreRow(this, home, "Navigation notifications").performClick();
		Activity screen = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		View list = screen.getWindow().getDecorView();
		await("the loaded settings", () -> row(list, "Notifications notify") != null);

		row(list, "Notifications notify").performClick();
		await("the delay choices", () -> shownText("After 15 minutes") != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(shownText("After 15 minutes"), 2, 2);

		await("notifications_settings/update_many", () -> !server.sent("notifications_settings/update_many").isEmpty());
		String mapping = server.sent("notifications_settings/update_many").get(0).field("mapping");
		// The delay goes out in seconds under push_delay: 15 × 60 = 900. The whole mapping is the
		// failure message, so a mismatch shows what was sent.
		assertTrue(mapping, mapping.contains("\"push_delay\":900"));
	}
}

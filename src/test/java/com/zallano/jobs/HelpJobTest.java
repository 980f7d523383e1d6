/*
 * Signs in, taps More's "Navigation help" row, builds the settings screen from Home's queued
 * intent, and checks that its "About privacy" row starts a VIEW of the privacy address.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Help, opened from the More tab, opens the privacy page from its row. */
public class HelpJobTest extends JobTest {
	@Test
	public void privacyPageOpens() throws Exception {
		Activity home = signIn();
		DoNotDisturbJobTest.moreRow(this, home, "Navigation help").performClick();
		// Robolectric starts no screen by itself, so the intent Home queued is built into the help
		// screen here.
		Activity help = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		await("the privacy row", () -> row(help.getWindow().getDecorView(), "About privacy") != null);

		row(help.getWindow().getDecorView(), "About privacy").performClick();

		Intent page = Shadows.shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://app.example/privacy", page.getDataString());
	}
}

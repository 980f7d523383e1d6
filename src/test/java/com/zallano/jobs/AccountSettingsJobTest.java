package com.zallano.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zallano.StartApp;
import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 43 (account settings): the account screen shows the signed-in user's name and email. */
public class AccountSettingsJobTest extends JobTest {
	@Test
	public void accountScreenShowsTheUser() throws Exception {
		signIn();

		Activity screen = Robolectric.buildActivity(SettingsActivity.class,
				SettingsActivity.createIntent(twist, "account", 1L, 10L)).setup().get();

		await("the user's name", () -> StartApp.texts(screen.getWindow().getDecorView()).contains("Ada Lovelace"));
		assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("ada@example.com"));
	}
}

/*
 * Opens the user-import screen from an intent for workspace 10 and checks that it offers only team
 * users who are not already listed. Charles appears, but Ada, whose id 1 is passed in
 * extras.user_ids, does not.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.zallano.StartApp;
import com.zallano.ui.activities.UserImportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Add members, import users: the import screen offers the team's users who are not members yet. */
public class UserImportJobTest extends JobTest {
	@Test
	public void importOffersOnlyUsersWhoAreNotMembers() throws Exception {
		signIn();

		Intent intent = new Intent(twist, UserImportActivity.class).putExtra("extras.workspace_id", 10L).putExtra("extras.id", -1L)
				.putExtra("extras.user_ids", new long[] { 1L }).putExtra("extras.users_management_type", 0)
				.putExtra("extras.users_import_type", 0);
		Activity screen = Robolectric.buildActivity(UserImportActivity.class, intent).setup().get();

		await("Charles offered", () -> StartApp.texts(screen.getWindow().getDecorView()).contains("Charles Babbage"));
		// This runs only after Charles has appeared, so the list has loaded and Ada's absence
		// means something.
		assertFalse(StartApp.texts(screen.getWindow().getDecorView()).contains("Ada Lovelace"));
	}
}

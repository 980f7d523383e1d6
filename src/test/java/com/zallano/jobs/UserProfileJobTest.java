/*
 * Checks a teammate's profile and one's own. answerSignIn gives Ada (id 1) and Charles (id 2)
 * avatar ids in the workspace-users reply and in the session user. The first test goes Team, then
 * Charles's profile, full-size avatar, role picker, admin confirmation and removal from the
 * workspace, checking the fields of each workspace_users call. The second test builds the user's
 * own profile directly and waits for the completion card's progress.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.widgets.avatar.AvatarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A teammate's profile, opened from Team: their avatar opens full size; an admin changes their role and removes them from the workspace. One's own profile counts its avatar towards the completion card. */
public class UserProfileJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// Each replace inserts avatar_id right after a user's id. It matches the exact text
		// "\"id\": 2," so the fixture must keep that spacing.
		server.answer("workspace_users/get", Fixtures.json("workspace_users/get", server).replace("\"id\": 2,", "\"id\": 2, \"avatar_id\": \"babbage\",")
				.replace("\"id\": 1,", "\"id\": 1, \"avatar_id\": \"lovelace\","));
		// the session user (users/login, users/get_session_user) is stored as Ada's user too: it carries her avatar as well
		String ada = Fixtures.json("users/login", server).replace("\"id\": 1,", "\"id\": 1, \"avatar_id\": \"lovelace\",");
		server.answer("users/login", ada).answer("users/get_session_user", ada);
	}

	@Test
	public void aTeammateIsMadeAdminThenRemoved() throws Exception {
		Activity team = TeamJobTest.openTeam(this, signIn());
		View[] charles = new View[1];
		await("Charles on the team", () -> (charles[0] = row(team.getWindow().getDecorView(), "Charles Babbage")) != null);
		charles[0].performClick();
		Activity profile = next(team);
		View[] avatar = new View[1];
		await("the profile's avatar", () -> (avatar[0] = find(profile.findViewById(R.id.recycler), AvatarView.class)) != null);
		while (!(avatar[0].getParent() instanceof RecyclerView)) avatar[0] = (View) avatar[0].getParent();
		avatar[0].performClick(); // (Ada can't edit Charles's time off: it opens full size)
		// The extra holds the original-size image url built from Charles's avatar id, babbage.
		assertEquals("https://avatars.example/babbage_original.jpg", Shadows.shadowOf(profile).getNextStartedActivity().getStringExtra("extras.url"));
		View[] role = new View[1];
		await("the profile's role", () -> (role[0] = row(profile.getWindow().getDecorView(), "User detail role")) != null);
		role[0].performClick();
		Activity roles = next(profile);
		View[] admin = new View[1];
		await("the admin role", () -> (admin[0] = row(roles.getWindow().getDecorView(), "Invite user admin")) != null);
		// The reply is registered before the tap so the update call is answered as soon as it is
		// sent.
		server.answer("workspace_users/update", "{}");
		admin[0].performClick();
		View[] upgrade = new View[1];
		await("the upgrade's confirmation", () -> (upgrade[0] = shownText("User type button upgrade: invite user admin")) != null);
		upgrade[0].performClick();
		await("workspace_users/update", () -> !server.sent("workspace_users/update").isEmpty());
		// user_id is Charles's id 2, and the new role goes out as ADMIN.
		assertEquals("2", server.sent("workspace_users/update").get(0).field("user_id"));
		assertEquals("ADMIN", server.sent("workspace_users/update").get(0).field("user_type"));

		server.answer("workspace_users/remove", "{}");
		// Picks the remove item from the profile's menu and confirms the dialog with its delete
		// button.
		answerMenuDialog(profile, R.id.menu_remove_from_workspace, "Dialog button delete");
		await("workspace_users/remove", () -> !server.sent("workspace_users/remove").isEmpty());
		assertEquals("2", server.sent("workspace_users/remove").get(0).field("user_id"));
		// id carries the workspace, 10.
		assertEquals("10", server.sent("workspace_users/remove").get(0).field("id"));
	}

	@Test
	public void ownProfileCountsItsAvatarTowardsCompletion() throws Exception {
		signIn();
		// Builds the signed-in user's own profile (user 1 in workspace 10) directly, without going
		// through Team.
		Activity profile = Robolectric.buildActivity(UserDetailActivity.class, UserDetailActivity.createIntent(twist, 1L, 10L, 1L)).setup().get();
		// avatar (2) and time zone (1); no contact or profession
		await("the completion card at 3 of 5", () -> {
			// The first ProgressBar in the recycler is taken as the completion card. Null means it
			// is not bound yet, so the wait retries.
			ProgressBar completion = find(profile.findViewById(R.id.recycler), ProgressBar.class);
			return completion != null && completion.getProgress() == 3;
		});
	}
}

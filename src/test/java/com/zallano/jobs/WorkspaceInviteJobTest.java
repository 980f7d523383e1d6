package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.ui.widgets.chips.core.ChipSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * More → Invite: a role, then the invitees' addresses (typed into the chips field, taken from its
 * suggestion); members are sent at once, one call each, a guest after picking channels (workspace_users/add).
 */
public class WorkspaceInviteJobTest extends JobTest {
	/** Opens Invite from More, picks the role and adds each address as a chip: the screen on its addresses step. */
	private Activity invite(Activity home, int role, String... addresses) throws Exception {
		View[] row = new View[1];
		await("More's Invite row", () -> (row[0] = row(home.getWindow().getDecorView(), "Navigation invite")) != null);
		Activity screen = startTapped(home, row[0]);
		await("the role", () -> (row[0] = row(screen.getWindow().getDecorView(), screen.getString(role))) != null);
		row[0].performClick();
		ChipSearchView[] field = new ChipSearchView[1];
		await("the addresses' field", () -> (field[0] = find(screen.getWindow().getDecorView(), ChipSearchView.class)) != null);
		field[0].requestFocus(); // as a tap on it does
		for (String address : addresses) {
			field[0].setText(address);
			await("the address offered", () -> (row[0] = row(screen.findViewById(R.id.chip_recycler), screen.getString(R.string.invite_user_add_recipient))) != null);
			row[0].performClick();
			// The field is cleared for the next address, as the user sees it before typing on.
			await("the offer gone", () -> row(screen.findViewById(R.id.chip_recycler), screen.getString(R.string.invite_user_add_recipient)) == null);
		}
		return screen;
	}

	@Test
	public void aMemberIsInvitedAtOnceAndAGuestToTheChannelsPicked() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
		// The server answers each invitee with the user it made.
		for (String email : new String[] { "grace@example.com", "hopper@navy.example", "alan@example.com" }) {
			server.answer("workspace_users/add?email=" + email, "{\"id\":" + (20 + email.length()) + ",\"email\":\"" + email + "\",\"name\":\""
					+ email.replaceFirst("@.*", "") + "\",\"timezone\":\"UTC\",\"user_type\":\"USER\",\"removed\":false,\"bot\":false}");
		}
		menu(invite(home, R.string.invite_user_user, "grace@example.com", "hopper@navy.example"), R.id.menu_done);
		await("workspace_users/add, one an address", () -> server.sent("workspace_users/add").size() == 2);
		List<String> members = new ArrayList<>();
		for (JobServer.Call member : server.sent("workspace_users/add")) members.add(member.field("id") + " " + member.field("email") + " " + member.field("user_type"));
		Collections.sort(members);
		assertEquals("[10 grace@example.com USER, 10 hopper@navy.example USER]", members.toString());

		Activity screen = invite(home, R.string.invite_user_guest, "alan@example.com");
		menu(screen, R.id.menu_done); // Next: the channels
		View[] channel = new View[1];
		await("the channels", () -> (channel[0] = row(screen.getWindow().getDecorView(), "General")) != null);
		channel[0].performClick();
		menu(screen, R.id.menu_done);
		await("the guest's workspace_users/add", () -> server.sent("workspace_users/add").size() == 3);
		JobServer.Call guest = server.sent("workspace_users/add").get(2);
		assertEquals("alan@example.com GUEST [100]", guest.field("email") + " " + guest.field("user_type") + " " + guest.field("channel_ids"));
	}
}

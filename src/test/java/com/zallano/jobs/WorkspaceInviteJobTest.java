package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.ui.widgets.chips.core.ChipSearchView;

import org.junit.Test;

/**
 * Job 37: More → Invite: a role, then the invitees' addresses (typed into the chips field, taken from its
 * suggestion); a member is sent at once, a guest after picking channels (workspace_users/add).
 */
public class WorkspaceInviteJobTest extends JobTest {
	/** Opens Invite from More, picks the role and adds the address as a chip: the screen on its addresses step. */
	private Activity invite(Activity home, int role, String address) throws Exception {
		View[] row = new View[1];
		await("More's Invite row", () -> (row[0] = row(home.getWindow().getDecorView(), "Navigation invite")) != null);
		Activity screen = startTapped(home, row[0]);
		await("the role", () -> (row[0] = row(screen.getWindow().getDecorView(), screen.getString(role))) != null);
		row[0].performClick();
		ChipSearchView[] field = new ChipSearchView[1];
		await("the addresses' field", () -> (field[0] = find(screen.getWindow().getDecorView(), ChipSearchView.class)) != null);
		field[0].requestFocus(); // as a tap on it does
		field[0].setText(address);
		await("the address offered", () -> (row[0] = row(screen.findViewById(R.id.chip_recycler), screen.getString(R.string.invite_user_add_recipient))) != null);
		row[0].performClick();
		return screen;
	}

	@Test
	public void aMemberIsInvitedAtOnceAndAGuestToTheChannelsPicked() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
		server.answer("workspace_users/add", "{}");
		menu(invite(home, R.string.invite_user_user, "grace@example.com"), R.id.menu_done);
		await("workspace_users/add", () -> server.sent("workspace_users/add").size() == 1);
		JobServer.Call member = server.sent("workspace_users/add").get(0);
		assertEquals("10 grace@example.com USER", member.field("id") + " " + member.field("email") + " " + member.field("user_type"));

		Activity screen = invite(home, R.string.invite_user_guest, "alan@example.com");
		menu(screen, R.id.menu_done); // Next: the channels
		View[] channel = new View[1];
		await("the channels", () -> (channel[0] = row(screen.getWindow().getDecorView(), "General")) != null);
		channel[0].performClick();
		menu(screen, R.id.menu_done);
		await("the guest's workspace_users/add", () -> server.sent("workspace_users/add").size() == 2);
		JobServer.Call guest = server.sent("workspace_users/add").get(1);
		assertEquals("alan@example.com GUEST [100]", guest.field("email") + " " + guest.field("user_type") + " " + guest.field("channel_ids"));
	}
}

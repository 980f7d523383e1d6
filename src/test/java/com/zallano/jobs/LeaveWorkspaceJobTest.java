package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zallano.R;

import org.junit.Test;

/** Leave a workspace: Team's menu Leave, confirmed, removes oneself from the workspace. */
public class LeaveWorkspaceJobTest extends JobTest {
	/** Charles is an admin too (the workspace's only admin may not leave it). */
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		server.answer("workspace_users/get", Fixtures.json("workspace_users/get", server).replace("\"USER\"", "\"ADMIN\""));
	}

	@Test
	public void oneLeavesTheWorkspaceFromTeam() throws Exception {
		Activity team = TeamJobTest.openTeam(this, signIn());
		server.answer("workspace_users/remove", "{}");
		answerMenuDialog(team, R.id.menu_workspace_leave, "Dialog button leave workspace");

		await("workspace_users/remove", () -> !server.sent("workspace_users/remove").isEmpty());
		assertEquals("1", server.sent("workspace_users/remove").get(0).field("user_id"));
		assertEquals("10", server.sent("workspace_users/remove").get(0).field("id"));
	}
}

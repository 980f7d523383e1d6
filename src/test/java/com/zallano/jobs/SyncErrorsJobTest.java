/*
 * Covers the sync errors screen. One test has the server refuse comments/add for a comment sent
 * through the sync service. The errors screen must then list it under its title, show the running
 * and connected status rows, and hide Retry. Two other tests run a group member add or remove task
 * on the sync service's executor against a refused answer. Each checks that the stored group 400
 * already reflects the change, then discards the error on the screen and waits for the stored
 * membership to revert.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.model.Draft;
import com.zallano.ui.activities.ErrorsActivity;

import app.sync.GroupUsersRemoveJob;
import app.sync.GroupsAddUserTask;
import app.sync.SyncService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Review sync errors: a comment the server refuses is listed on the errors screen under its title, below a
 * status row that reads the running, connected sync (online, nothing postponed: no Retry); a refused group member
 * add that is discarded there takes the member out of the group again, a refused member remove puts them back.
 */
public class SyncErrorsJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// Group 400 in workspace 10 holds only user 1, so adding user 2 and removing user 1 are
		// both visible changes to it.
		server.answer("groups/get", "[{\"id\": 400, \"workspace_id\": 10, \"name\": \"Analysts\", \"user_ids\": [1], \"version\": 1}]");
	}

	/** Whether the stored group 400 lists the user. */
	private static boolean inGroup(SyncService sync, long userId) {
		// Reads group 400 from the database on every call, so an await on it sees changes made
		// after a discard.
		return Arrays.stream(DbMapper.readGroup(sync.db.queryGroupById(400L)).userIds).anyMatch(id -> id == userId);
	}

	/** Opens the errors screen and taps Discard on the refused change listed under this title. */
	private void discardOnErrorsScreen(int titleRes) throws Exception {
		// This screen is started without the user and workspace extras that the comment test
		// passes.
		Activity screen = Robolectric.buildActivity(ErrorsActivity.class, new Intent(twist, ErrorsActivity.class)).setup().get();
		String title = twist.getString(titleRes);
		View[] error = new View[1];
		// The row is searched for again on each poll, because the errors list fills in after the
		// screen is set up.
		await("the refused change on the errors screen: " + title, () -> (error[0] = row(screen.getWindow().getDecorView(), title)) != null);
		// The discard button is looked up inside the matched row, so it acts on that refused
		// change only.
		error[0].findViewById(R.id.btn_discard).performClick();
	}

	@Test
	public void refusedCommentIsListedAsASyncError() throws Exception {
		signIn();
		server.answer("comments/add", "{\"error_code\":300,\"error_string\":\"Refused\"}");

		// Only the content "Hello" is checked later, in the sent comments/add call.
		Twist.getEngine(twist).syncService.sendComment(new Draft(10L, 100L, 1000L, -7L, -1L, -1L, 1L, null, "Hello",
				new Date(), null, null, null, null), null, 1);

		await("the comment refused", () -> !server.sent("comments/add").isEmpty());
		assertEquals("Hello", server.sent("comments/add").get(0).field("content"));

		// Opened for current user 1 and workspace 10, the signed-in user and the workspace of the
		// refused comment.
		Activity screen = Robolectric.buildActivity(ErrorsActivity.class, new Intent(twist, ErrorsActivity.class)
				.putExtra("extras.current_user_id", 1L).putExtra("extras.workspace_id", 10L)).setup().get();
		String title = twist.getString(R.string.synchronization_error_title_comment_add);
		await("the refused comment on the errors screen", () -> StartApp.texts(screen.getWindow().getDecorView()).contains(title));
		List<String> shown = StartApp.texts(screen.getWindow().getDecorView());
		// The shown texts are the failure message, so a failing run lists what the screen actually
		// displayed.
		assertTrue(shown.toString(), shown.contains(twist.getString(R.string.synchronization_running))
				&& shown.contains(twist.getString(R.string.synchronization_connected)));
		// Retry must stay hidden while the status reads running and connected.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_retry).getVisibility());
	}

	@Test
	public void aDiscardedRefusedGroupMemberAddTakesTheMemberOutAgain() throws Exception {
		signIn();
		server.answer("groups/add_user", "{\"error_code\":300,\"error_string\":\"Refused\"}");
		SyncService sync = Twist.getEngine(twist).syncService;
		sync.executor.execute(new GroupsAddUserTask("addGroupUsers", sync, 10L, 400L, 2L, 1));

		await("the member add refused", () -> !server.sent("groups/add_user").isEmpty());
		// Joining id and user_id into one string lets one assertion check both, "400 2".
		assertEquals("400 2", server.sent("groups/add_user").get(0).field("id") + " " + server.sent("groups/add_user").get(0).field("user_id"));
		// User 2 is already stored in the group right after the refusal; the add is applied
		// locally before the server's answer and stays until the discard.
		assertTrue(inGroup(sync, 2L));

		discardOnErrorsScreen(R.string.synchronization_error_title_group_member_add);
		await("the member out of the group again", () -> !inGroup(sync, 2L));
	}

	@Test
	public void aDiscardedRefusedGroupMemberRemovePutsTheMemberBack() throws Exception {
		signIn();
		server.answer("groups/remove_user", "{\"error_code\":300,\"error_string\":\"Refused\"}");
		SyncService sync = Twist.getEngine(twist).syncService;
		sync.executor.execute(new GroupUsersRemoveJob("removeGroupUsers", sync, 10L, 400L, 1L, 1));

		await("the member remove refused", () -> !server.sent("groups/remove_user").isEmpty());
		assertEquals("400 1", server.sent("groups/remove_user").get(0).field("id") + " " + server.sent("groups/remove_user").get(0).field("user_id"));
		// Likewise, user 1 is already out of the stored group when the remove is refused.
		assertFalse(inGroup(sync, 1L));

		discardOnErrorsScreen(R.string.synchronization_error_title_group_member_remove);
		await("the member back in the group", () -> inGroup(sync, 1L));
	}
}

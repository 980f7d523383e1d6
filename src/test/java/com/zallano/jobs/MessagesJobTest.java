/*
 * Covers the Messages tab on top of the shared sign-in answers. answerSignIn adds conversation 200
 * with one message and an unread marker. The first test selects the tab, waits for the "sender:
 * text" row, confirms Mark all read and checks that conversations/clear_unread carries workspace
 * 10. The second test adds member 3 to the conversation and checks that the screen fetches that
 * user with workspace_users/getone. answerConversation is static, so ManageConversationJobTest
 * reuses the same canned conversation.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.StartApp;

import org.junit.Test;
import org.robolectric.Shadows;

/** The Messages tab lists the conversations; its menu marks them all read. */
public class MessagesJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		answerConversation(server);
		server.answer("conversations/get_unread", "{\"data\":[{\"conversation_id\":200,\"obj_index\":1}],\"version\":1}");
	}

	/** Conversation 200 between Ada (1) and Charles (2), whose last message is Charles' "Tea at four?". */
	static void answerConversation(JobServer server) {
		// The same message is used twice: as the conversation's last_message and as the message
		// list, so the list row and the opened conversation agree.
		String message = "{\"id\":300,\"obj_index\":1,\"workspace_id\":10,\"conversation_id\":200,\"creator\":2,\"content\":\"Tea at four?\","
				+ "\"posted_ts\":1700000100,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},\"deleted\":false,\"actions\":[],\"version\":1}";
		server.answer("conversations/get", "[{\"id\":200,\"workspace_id\":10,\"creator\":2,\"user_ids\":[1,2],\"snippet_creators\":[2],"
				+ "\"created_ts\":1700000000,\"last_active_ts\":1700000100,\"last_obj_index\":1,\"private\":true,\"archived\":false,"
				+ "\"version\":1,\"last_message\":" + message + "}]");
		server.answer("conversation_messages/get", "[" + message + "]");
	}

	@Test
	public void messagesTabListsConversations() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);

		await("the conversation row", () -> StartApp.texts(home.getWindow().getDecorView()).contains("Charles: Tea at four?"));
		// The first listing request carries no archived field at all, so no archived filter goes
		// out.
		assertTrue(server.sent("conversations/get").get(0).field("archived") == null);

		server.answer("conversations/clear_unread", "{}");
		Shadows.shadowOf(home).clickMenuItem(R.id.menu_mark_read);
		await("the confirmation", () -> shownText("Dialog button mark all messages read") != null);
		shownText("Dialog button mark all messages read").performClick();
		await("conversations/clear_unread", () -> !server.sent("conversations/clear_unread").isEmpty());
		assertEquals("10", server.sent("conversations/clear_unread").get(0).field("workspace_id"));
	}

	/** A member the workspace's users lack (3) is loaded by her user id (workspace_users/getone) once the list shows. */
	@Test
	public void aConversationsMissingMemberIsLoaded() throws Exception {
		// Runs before signIn so that the conversations/get body exists to copy from. The copy
		// lists user 3 and is answered under a key that adds workspace_id to the endpoint.
		answerConversation(server);
		server.answer("conversations/get?workspace_id", server.answers.get("conversations/get").replace("\"user_ids\":[1,2]", "\"user_ids\":[1,2,3]"));
		server.answer("workspace_users/getone", "{\"id\": 3, \"name\": \"Mary Somerville\", \"short_name\": \"Mary\", \"email\": \"mary@example.com\","
				+ " \"timezone\": \"UTC\", \"user_type\": \"USER\", \"version\": 1}");
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);

		await("workspace_users/getone of user 3", () -> server.sent("workspace_users/getone").stream().anyMatch(call -> "3".equals(call.field("user_id"))));
		// The lookup sends workspace 10 as id, next to the missing member's user_id.
		assertEquals("10", server.sent("workspace_users/getone").get(0).field("id"));
	}
}

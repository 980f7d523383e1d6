/*
 * Signs in with a conversation and a heartbeat answer added to the sign-in answers, opens the
 * Messages tab, and waits for the conversation's snippet. It then swaps in a newer
 * conversations/getone answer and sends a conversation_updated comet event. The Messages tab must
 * then show the new last message without being reopened.
 */
package com.zallano.jobs;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.StartApp;

import org.junit.Test;

/** The sync engine's real-time channel: a comet event about a conversation updates the Messages tab as it shows. */
public class RealtimeJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		// The base sign-in answers are kept; this only adds to them.
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
		server.answer("users/heartbeat", "{}");
	}

	@Test
	public void cometEventUpdatesTheConversationList() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);
		await("the conversation row", () -> StartApp.texts(home.getWindow().getDecorView()).contains("Charles: Tea at four?"));

		// Version 2 of the same conversation, whose last message is "Or five?", so the row's text
		// can only change if the app fetched it.
		server.answer("conversations/getone", "{\"id\":200,\"workspace_id\":10,\"creator\":2,\"user_ids\":[1,2],\"snippet_creators\":[2],"
				+ "\"created_ts\":1700000000,\"last_active_ts\":1700000300,\"last_obj_index\":2,\"private\":true,\"archived\":false,\"version\":2,"
				+ "\"last_message\":{\"id\":302,\"obj_index\":2,\"workspace_id\":10,\"conversation_id\":200,\"creator\":2,\"content\":\"Or five?\","
				+ "\"posted_ts\":1700000300,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},\"deleted\":false,\"actions\":[],\"version\":1}}");
		// The event's workspace and conversation ids match the answer above.
		cometEvent("{\"type\":\"conversation_updated\",\"workspace_id\":10,\"conversation_id\":200}");

		await("the updated row", () -> StartApp.texts(home.getWindow().getDecorView()).contains("Charles: Or five?"));
	}
}

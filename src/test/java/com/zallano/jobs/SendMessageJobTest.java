package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job 26: a message typed in a conversation's composer is sent (conversation_messages/add) and listed. */
public class SendMessageJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
		server.answer("conversation_messages/add", "{\"id\":301,\"obj_index\":2,\"workspace_id\":10,\"conversation_id\":200,\"creator\":1,"
				+ "\"content\":\"Yes, at four.\",\"posted_ts\":1700000200,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},"
				+ "\"deleted\":false,\"actions\":[],\"version\":1}");
	}

	@Test
	public void sendMessageFromTheComposer() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);
		await("the conversation row", () -> StartApp.texts(home.getWindow().getDecorView()).contains("Charles: Tea at four?"));
		JobTest.row(home.getWindow().getDecorView(), "Charles: Tea at four?").performClick();
		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		await("the message", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Tea at four?"));

		((EditText) conversation.findViewById(R.id.input)).setText("Yes, at four.");
		conversation.findViewById(R.id.submit_button).performClick();

		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("Yes, at four.", server.sent("conversation_messages/add").get(0).field("content"));
		assertEquals("200", server.sent("conversation_messages/add").get(0).field("conversation_id"));
		await("the sent message", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Yes, at four."));
	}
}

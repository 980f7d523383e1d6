/*
 * Signs in with MessagesJobTest's conversation answers and switches the bottom navigation to
 * Messages. It then taps the conversation's row and builds ConversationDetailActivity from the
 * intent that tap started. It waits for the message to show and checks that
 * conversation_messages/get asked for conversation 200.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A conversation of the Messages tab opens with its messages (conversation_messages/get). */
public class ConversationJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// The conversation fixtures are shared with MessagesJobTest, so both tests read the same
		// conversation.
		MessagesJobTest.answerConversation(server);
	}

	@Test
	public void openConversationShowsItsMessages() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);
		await("the conversation row", () -> StartApp.texts(home.getWindow().getDecorView()).contains("Charles: Tea at four?"));
		JobTest.row(home.getWindow().getDecorView(), "Charles: Tea at four?").performClick();
		// Robolectric only records a started activity and does not run it. The intent is therefore
		// read right after the tap and the activity is built by hand.
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ConversationDetailActivity.class.getName(), open.getComponent().getClassName());

		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get();
		await("the message", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Tea at four?"));
		assertEquals("200", server.sent("conversation_messages/get").get(0).field("conversation_id"));
	}

}

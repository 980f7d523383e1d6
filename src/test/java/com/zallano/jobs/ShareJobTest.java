package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.SelectDestinationActivity;
import com.zallano.ui.activities.ShareRouterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 41: a text shared into the app, sent to a conversation picked as its destination, becomes a message there. */
public class ShareJobTest extends JobTest {
	static {
		// Activities get UI contexts, as on a device (the composer reads the display).
		System.setProperty("robolectric.createActivityContexts", "true");
	}

	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
	}

	@Test
	public void aSharedTextBecomesAMessage() throws Exception {
		signIn();
		Activity share = Robolectric.buildActivity(ShareRouterActivity.class,
				new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")).setup().get();
		await("the destination row", () -> share.findViewById(R.id.tv_channel_conversation_description) != null);
		View destination = share.findViewById(R.id.tv_channel_conversation_description);
		while (!destination.isClickable()) destination = (View) destination.getParent(); // a tap on the text goes to its row
		destination.performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(share).getNextStartedActivityForResult();
		assertEquals(SelectDestinationActivity.class.getName(), pick.intent.getComponent().getClassName());

		Activity destinations = Robolectric.buildActivity(SelectDestinationActivity.class, pick.intent).setup().get();
		await("the conversation row", () -> JobTest.row(destinations.getWindow().getDecorView(), "Charles") != null);
		JobTest.row(destinations.getWindow().getDecorView(), "Charles").performClick();
		Shadows.shadowOf(share).receiveResult(pick.intent, Shadows.shadowOf(destinations).getResultCode(), Shadows.shadowOf(destinations).getResultIntent());
		await("the picked conversation", () -> StartApp.texts(share.getWindow().getDecorView()).contains("Charles"));

		Shadows.shadowOf(share).clickMenuItem(R.id.menu_next);
		Intent open = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(200L, open.getLongExtra("extras.conversation_id", -1L));
		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get();
		await("the composer", () -> conversation.findViewById(R.id.submit_button) != null && conversation.findViewById(R.id.submit_button).isEnabled());
		conversation.findViewById(R.id.submit_button).performClick();
		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("Look at this", server.sent("conversation_messages/add").get(0).field("content"));
		await("the message", () -> JobTest.row(conversation.getWindow().getDecorView(), "Look at this") != null);
	}
}

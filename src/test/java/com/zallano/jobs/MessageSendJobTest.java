package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.model.Conversation;
import app.model.SendStatus;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ConversationDetailActivity;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Job 26: in a conversation, a message typed in the composer and sent goes to conversation_messages/add. */
public class MessageSendJobTest extends JobTest {
	static {
		// Activities get UI contexts, as on a device (the composer reads the display).
		System.setProperty("robolectric.createActivityContexts", "true");
	}

	@Test
	public void aMessageTypedAndSentGoesToTheServer() throws Exception {
		signIn();
		server.answer("conversation_messages/get", "[]");
		Twist.getFileStore().upsertConversation(new Conversation(30L, 10L, 1L, new long[] { 1L, 2L }, "Plans", new long[0],
				new Date(1000L), new Date(3000L), -1L, 0L, true, false, 1L, null), SendStatus.SYNCED);
		ConversationDetailActivity screen = Robolectric.buildActivity(ConversationDetailActivity.class,
				ConversationDetailActivity.createIntent(twist, 1L, 10L, 30L, -1L)).setup().get();
		await("the composer", () -> screen.findViewById(R.id.input_placeholder) != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		screen.findViewById(R.id.input_placeholder).performClick();
		((EditText) screen.findViewById(R.id.input)).setText("On my way");
		screen.findViewById(R.id.submit_button).performClick();

		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("On my way", server.sent("conversation_messages/add").get(0).field("content"));
	}
}

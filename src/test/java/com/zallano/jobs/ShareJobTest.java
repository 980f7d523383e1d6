package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.activities.SelectDestinationActivity;
import com.zallano.ui.activities.ShareRouterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 41: a text shared into the app, sent to the destination picked for it, becomes a message or a new thread there. */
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

	/** Shares the text, picks the destination row {@code pick} from the channel/conversation list, taps Next: the screen it opens. */
	private Intent share(String text, String pick) throws Exception {
		Activity share = Robolectric.buildActivity(ShareRouterActivity.class,
				new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get();
		await("the destination row", () -> share.findViewById(R.id.tv_channel_conversation_description) != null);
		View destination = share.findViewById(R.id.tv_channel_conversation_description);
		while (!destination.isClickable()) destination = (View) destination.getParent(); // a tap on the text goes to its row
		destination.performClick();
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(share).getNextStartedActivityForResult();
		assertEquals(SelectDestinationActivity.class.getName(), picker.intent.getComponent().getClassName());

		Activity destinations = Robolectric.buildActivity(SelectDestinationActivity.class, picker.intent).setup().get();
		await("the row " + pick, () -> JobTest.row(destinations.getWindow().getDecorView(), pick) != null);
		JobTest.row(destinations.getWindow().getDecorView(), pick).performClick();
		Shadows.shadowOf(share).receiveResult(picker.intent, Shadows.shadowOf(destinations).getResultCode(), Shadows.shadowOf(destinations).getResultIntent());
		await("the picked destination", () -> StartApp.texts(share.getWindow().getDecorView()).contains(pick));
		Shadows.shadowOf(share).clickMenuItem(R.id.menu_next);
		return Shadows.shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void aSharedTextBecomesAMessage() throws Exception {
		signIn();
		Intent open = share("Look at this", "Charles");
		assertEquals(200L, open.getLongExtra("extras.conversation_id", -1L));
		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class, open).setup().get();
		await("the shared text in the composer", () -> conversation.findViewById(R.id.input) != null && conversation.findViewById(R.id.input).isShown()
				&& "Look at this".equals(((EditText) conversation.findViewById(R.id.input)).getText().toString()));
		conversation.findViewById(R.id.submit_button).performClick();
		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("Look at this", server.sent("conversation_messages/add").get(0).field("content"));
		await("the message", () -> JobTest.row(conversation.getWindow().getDecorView(), "Look at this") != null);
	}

	@Test
	public void aSharedTextBecomesANewThreadOnce() throws Exception {
		signIn();
		server.answer("threads/add", Fixtures.json("threads/add", server));
		Intent open = share("Look at this", "General");
		Activity create = Robolectric.buildActivity(PostCreateActivity.class, open).setup().get();
		View composer = create.findViewById(R.id.composer_frame);
		EditText input = composer.findViewById(R.id.input);
		await("the shared text in the composer", () -> input.length() > 0);
		assertEquals("Look at this", input.getText().toString());
		((EditText) composer.findViewById(R.id.title)).setText("Shared");
		composer.findViewById(R.id.submit_button).performClick();
		await("threads/add", () -> !server.sent("threads/add").isEmpty());
		assertEquals("Look at this", server.sent("threads/add").get(0).field("content"));
		assertEquals("100", server.sent("threads/add").get(0).field("channel_id"));
	}
}

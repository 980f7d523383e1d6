/*
 * Checks a group conversation's overflow menu end to end. The sign-in answers are rewritten so
 * conversation 200 comes back as non-private, and the detail screen opens on it. Set title then
 * sends the typed title with conversations/update. Archive sends the conversation's id with
 * conversations/archive and finishes the screen. Each step reopens the overflow and waits for its
 * item, because the earlier choice closed the menu.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A group conversation's menu sets its title (conversations/update) and archives it (conversations/archive). */
public class ManageConversationJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
		// Rewrites the answer that answerConversation just set, turning conversation 200 from
		// private to group so its menu offers the items tapped below. It must follow that call,
		// which supplies the body being copied.
		server.answer("conversations/get", server.answers.get("conversations/get").replace("\"private\":true", "\"private\":false"));
	}

	@Test
	public void aGroupConversationIsRenamedAndArchived() throws Exception {
		signIn();
		server.answer("conversations/update", "{}").answer("conversations/archive", "{}");
		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class,
				ConversationDetailActivity.createIntent(twist, 1L, 10L, 200L, -1L)).setup().get();
		await("the message", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Tea at four?"));

		Shadows.shadowOf(conversation).clickMenuItem(R.id.menu_overflow);
		await("the conversation's menu", () -> shownText("Set title") != null);
		shownText("Set title").performClick();
		await("the title dialog", () -> shownView(R.id.edit_content) != null);
		((EditText) shownView(R.id.edit_content)).setText("Engine plans");
		shownText(twist.getString(R.string.dialog_button_save)).performClick();
		await("conversations/update", () -> !server.sent("conversations/update").isEmpty());
		assertEquals("Engine plans", server.sent("conversations/update").get(0).field("title"));

		Shadows.shadowOf(conversation).clickMenuItem(R.id.menu_overflow);
		await("the conversation's menu", () -> shownText("Archive") != null);
		shownText("Archive").performClick();
		await("conversations/archive", () -> !server.sent("conversations/archive").isEmpty());
		// 200 is the id passed to createIntent above, so Archive acts on the open conversation.
		assertEquals("200", server.sent("conversations/archive").get(0).field("id"));
		assertTrue(conversation.isFinishing());
	}
}

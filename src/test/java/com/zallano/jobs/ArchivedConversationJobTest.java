/*
 * Signs in with a conversation answered as archived, switches Home to the Messages tab and waits
 * for the archived-conversations menu item to be visible. It opens the archived list and then the
 * conversation from its row. It checks that the detail screen shows the message and is not
 * finishing. It then unarchives the conversation through the overflow menu, expecting
 * conversations/unarchive to carry id 200.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ArchivedConversationDetailActivity;
import com.zallano.ui.activities.ArchivedConversationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The Messages tab's archived conversations open one, which stays open and can be unarchived (conversations/unarchive). */
public class ArchivedConversationJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
		// Reuses the conversation answer that MessagesJobTest registers and flips its flag by text
		// replacement, so that answer must contain "archived":false with no space.
		server.answer("conversations/get", server.answers.get("conversations/get").replace("\"archived\":false", "\"archived\":true"));
	}

	@Test
	public void anArchivedConversationOpensAndIsUnarchived() throws Exception {
		Activity home = signIn();
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.messages);
		await("the archived conversations item", () -> {
			// invalidateOptionsMenu makes the menu be prepared again on each poll, so a change in
			// the item's visibility is picked up.
			home.invalidateOptionsMenu();
			return Shadows.shadowOf(home).getOptionsMenu().findItem(R.id.menu_archived_conversations).isVisible();
		});
		Shadows.shadowOf(home).clickMenuItem(R.id.menu_archived_conversations);
		// Robolectric records started activities instead of launching them, so the intent Home
		// recorded is used to build the list screen; the same is done for the detail screen below.
		Activity archived = Robolectric.buildActivity(ArchivedConversationListActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		await("the archived row", () -> JobTest.row(archived.getWindow().getDecorView(), "Charles: Tea at four?") != null);
		JobTest.row(archived.getWindow().getDecorView(), "Charles: Tea at four?").performClick();

		Activity conversation = Robolectric.buildActivity(ArchivedConversationDetailActivity.class, Shadows.shadowOf(archived).getNextStartedActivity()).setup().get();
		await("the message", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Tea at four?"));
		assertFalse(conversation.isFinishing());
		server.answer("conversations/unarchive", "{}");
		Shadows.shadowOf(conversation).clickMenuItem(R.id.menu_overflow);
		await("the conversation's menu", () -> shownText("Unarchive") != null);
		shownText("Unarchive").performClick();
		await("conversations/unarchive", () -> !server.sent("conversations/unarchive").isEmpty());
		// Form fields arrive as strings, so the id is compared with "200".
		assertEquals("200", server.sent("conversations/unarchive").get(0).field("id"));
	}
}

/*
 * Opens user 2's profile, taps its conversation menu item and builds the activity that tap
 * started. It then checks that conversations/get_or_create went out with both members, and that
 * the new screen shows the other member and stays open. The canned reply gives id 40 and
 * last_obj_index -1, and the message list is empty, so the screen has no messages to load.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A person's profile's "message" opens a new conversation with them (conversations/get_or_create), under the server's id. */
public class NewConversationJobTest extends JobTest {
	@Test
	public void aProfilesMessageItemStartsAConversation() throws Exception {
		signIn();
		server.answer("conversations/get_or_create", "{\"id\":40,\"workspace_id\":10,\"creator\":1,\"user_ids\":[1,2],\"snippet_creators\":[],"
				+ "\"created_ts\":1700000300,\"last_active_ts\":1700000300,\"last_obj_index\":-1,\"private\":true,\"archived\":false,\"version\":1}");
		server.answer("conversation_messages/get", "[]");
		Activity profile = Robolectric.buildActivity(UserDetailActivity.class, UserDetailActivity.createIntent(twist, 1L, 10L, 2L)).setup().get();
		await("the profile", () -> StartApp.texts(profile.getWindow().getDecorView()).contains("Charles Babbage"));

		Shadows.shadowOf(profile).clickMenuItem(R.id.menu_conversation);
		// Robolectric does not launch started activities itself, so the intent the profile queued
		// is taken and built by hand.
		Activity conversation = Robolectric.buildActivity(ConversationDetailActivity.class,
				Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();

		await("conversations/get_or_create", () -> !server.sent("conversations/get_or_create").isEmpty());
		// The field as sent lists the profile's user 2 first, then user 1.
		assertEquals("[2, 1]", server.sent("conversations/get_or_create").get(0).field("user_ids"));
		await("the conversation with Charles", () -> StartApp.texts(conversation.getWindow().getDecorView()).contains("Charles"));
		assertFalse(conversation.isFinishing());
	}
}

/*
 * Walks the new-thread flow from home. It opens the channel list, taps the General row, waits for
 * an existing thread, taps home's FAB, then builds the PostCreateActivity that tap started. Title
 * and body are filled in and submitted. The assertions check that threads/add carried the typed
 * title, the content and channel 100, and that the new thread, answered from the threads/add
 * fixture, then appears in the channel.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start a new thread — a channel's FAB opens the new-thread screen, which sends threads/add; the thread shows. */
public class NewThreadJobTest extends JobTest {
	@Test
	public void startThreadInChannel() throws Exception {
		HomeActivity home = signIn();
		View screen = home.getWindow().getDecorView();
		server.answer("threads/add", Fixtures.json("threads/add", server));
		home.findViewById(R.id.channels).performClick();
		// One-element arrays let the await lambdas hand back the found view or intent, since a
		// lambda cannot assign a local variable.
		View[] channel = new View[1];
		await("the channel list's row", () -> (channel[0] = row(screen, "General")) != null);
		channel[0].performClick();
		await("the channel's thread", () -> row(screen, "Difference engine") != null);

		ViewGroup homeScreen = (ViewGroup) home.findViewById(R.id.navigation).getParent();
		// Only the direct children of the navigation bar's parent are searched, so a FAB with the
		// same id deeper inside the channel list is not clicked.
		for (int i = 0; i < homeScreen.getChildCount(); i++) { // Home's own FAB, not the channel list's
			if (homeScreen.getChildAt(i).getId() == R.id.fab) homeScreen.getChildAt(i).performClick();
		}
		Intent[] started = new Intent[1];
		await("the new-thread screen", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(PostCreateActivity.class.getName(), started[0].getComponent().getClassName());
		Activity create = Robolectric.buildActivity(PostCreateActivity.class, started[0]).setup().get();
		View composer = create.findViewById(R.id.composer_frame);
		((EditText) composer.findViewById(R.id.title)).setText("Analytical engine");
		((EditText) composer.findViewById(R.id.input)).setText("A bigger one.");
		composer.findViewById(R.id.submit_button).performClick();

		await("threads/add", () -> !server.sent("threads/add").isEmpty());
		JobServer.Call sent = server.sent("threads/add").get(0);
		assertEquals("Analytical engine", sent.field("title"));
		assertEquals("A bigger one.", sent.field("content"));
		assertEquals("100", sent.field("channel_id"));
		await("the new thread in the channel", () -> row(screen, "Analytical engine") != null);
	}
}

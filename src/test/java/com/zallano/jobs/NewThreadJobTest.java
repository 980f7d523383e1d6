package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.PostCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 17: start a new thread in a channel — the new-thread screen sends threads/add with its title and text. */
public class NewThreadJobTest extends JobTest {
	@Test
	public void startThreadInChannel() throws Exception {
		signIn();
		server.answer("threads/add", Fixtures.json("threads/add", server));
		Activity create = Robolectric.buildActivity(PostCreateActivity.class,
				PostCreateActivity.Starter.createIntent(twist, 1L, 10L, 100L, -1L)).setup().get();

		View composer = create.findViewById(R.id.composer_frame);
		((EditText) composer.findViewById(R.id.title)).setText("Analytical engine");
		((EditText) composer.findViewById(R.id.input)).setText("A bigger one.");
		composer.findViewById(R.id.submit_button).performClick();

		await("threads/add", () -> !server.sent("threads/add").isEmpty());
		JobServer.Call sent = server.sent("threads/add").get(0);
		assertEquals("Analytical engine", sent.field("title"));
		assertEquals("A bigger one.", sent.field("content"));
		assertEquals("100", sent.field("channel_id"));
	}
}

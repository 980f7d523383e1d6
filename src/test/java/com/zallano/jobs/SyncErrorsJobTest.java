package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.model.Draft;
import com.zallano.ui.activities.ErrorsActivity;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Review sync errors: a comment the server refuses is listed on the errors screen under its title, below a
 * status row that reads the running, connected sync (online, nothing postponed: no Retry).
 */
public class SyncErrorsJobTest extends JobTest {
	@Test
	public void refusedCommentIsListedAsASyncError() throws Exception {
		signIn();
		server.answer("comments/add", "{\"error_code\":300,\"error_string\":\"Refused\"}");

		Twist.getEngine(twist).syncService.sendComment(new Draft(10L, 100L, 1000L, -7L, -1L, -1L, 1L, null, "Hello",
				new Date(), null, null, null, null), null, 1);

		await("the comment refused", () -> !server.sent("comments/add").isEmpty());
		assertEquals("Hello", server.sent("comments/add").get(0).field("content"));

		Activity screen = Robolectric.buildActivity(ErrorsActivity.class, new Intent(twist, ErrorsActivity.class)
				.putExtra("extras.current_user_id", 1L).putExtra("extras.workspace_id", 10L)).setup().get();
		String title = twist.getString(R.string.synchronization_error_title_comment_add);
		await("the refused comment on the errors screen", () -> StartApp.texts(screen.getWindow().getDecorView()).contains(title));
		List<String> shown = StartApp.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains(twist.getString(R.string.synchronization_running))
				&& shown.contains(twist.getString(R.string.synchronization_connected)));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_retry).getVisibility());
	}
}

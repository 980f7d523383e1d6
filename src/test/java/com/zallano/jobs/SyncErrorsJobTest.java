package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import app.loaders.LoaderResult;
import app.loaders.SyncErrorsLoader;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.model.Draft;
import com.zallano.ui.adapters.ErrorsAdapter;

import java.util.Date;

import org.junit.Test;

/** Job 50 (review sync errors): a comment the server refuses is listed on the errors screen under its title. */
public class SyncErrorsJobTest extends JobTest {
	@Test
	public void refusedCommentIsListedAsASyncError() throws Exception {
		signIn();
		server.answer("comments/add", "{\"error_code\":300,\"error_string\":\"Refused\"}");

		Twist.getEngine(twist).syncService.sendComment(new Draft(10L, 100L, 1000L, -7L, -1L, -1L, 1L, null, "Hello",
				new Date(), null, null, null, null), null, 1);

		LoaderResult<ErrorsAdapter.ErrorItem>[] errors = new LoaderResult[1];
		await("the refused comment among the sync errors",
				() -> (errors[0] = new SyncErrorsLoader(twist).buildResult()).items.size() > 1);
		assertEquals("Hello", server.sent("comments/add").get(0).field("content"));
		ErrorsAdapter.ErrorItem row = errors[0].items.get(1);
		assertEquals(twist.getString(R.string.synchronization_error_title_comment_add), row.title);
	}
}

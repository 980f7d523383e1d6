/*
 * Serves a comment with one image attachment, opens thread 1000 from the inbox, taps the shown
 * image and checks that the full-screen viewer starts and shows the attachment's title.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.ImageViewerActivity;

import org.junit.Test;

/** A comment's image (stored from the server) opens full screen. */
public class ImageViewerJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// Swaps the fixture's empty attachments list for one image served from this test server;
		// the text must match the fixture exactly, or the comment keeps no image. signIn calls
		// answerSignIn first, so the thread's first load gets it.
		server.answer("comments/get", Fixtures.json("comments/get", server).replace("\"attachments\": []", "\"attachments\": [{\"attachment_id\": \"a1\", "
				+ "\"title\": \"Mill drawing\", \"url\": \"" + server.url() + "/mill.png\", \"url_type\": \"image\", \"file_name\": \"mill.png\", "
				+ "\"file_size\": 10, \"underlying_type\": \"image/png\", \"image\": \"" + server.url() + "/mill.png\"}]"));
	}

	@Test
	public void commentImageOpensFullScreen() throws Exception {
		Activity thread = openInboxThread(signIn());
		View[] image = new View[1];
		await("the comment's image", () -> (image[0] = thread.findViewById(R.id.attachment)) != null && image[0].isShown());

		Activity viewer = startTapped(thread, image[0]);
		assertEquals(ImageViewerActivity.class, viewer.getClass());
		await("the image's title", () -> findText(viewer.getWindow().getDecorView(), "Mill drawing") != null);
	}
}

package com.zallano.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.conversation.detail.ExternalStoragePermissionHandler;
import app.database.CursorReader;
import app.model.Post;
import app.model.SendStatus;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostDetailActivity;
import com.zallano.ui.activities.RecipientsActivity;
import com.zallano.ui.fragments.PostDetailFragment;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Open a thread (a tap on its inbox row) and read it; post a comment in it, or take its recipients off and be offered to edit them. */
public class ThreadJobsTest extends JobTest {
	/** Taps the inbox row of thread 1000 and starts the screen the app asks for. */
	private Activity openThread(HomeActivity home) throws Exception {
		View[] row = new View[1];
		await("the inbox's thread row", () -> (row[0] = row(home.getWindow().getDecorView(), "Difference engine")) != null);
		row[0].performClick();
		Intent[] intent = new Intent[1];
		await("the thread's screen", () -> (intent[0] = shadowOf(home).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]).setup().get();
	}

	@Test
	public void openThreadShowsTitleAndComments() throws Exception {
		Activity thread = openThread(signIn());

		assertEquals(PostDetailActivity.class, thread.getClass());
		await("the thread's title and comment", () -> findText(thread.getWindow().getDecorView(), "Difference engine") != null
				&& findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
	}

	@Test
	public void postCommentFromTheComposer() throws Exception {
		Activity thread = openThread(signIn());
		server.answer("comments/add", Fixtures.json("comments/add", server));
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);

		View reply = findText(thread.getWindow().getDecorView(), "Composer reply");
		while (!reply.isClickable()) reply = (View) reply.getParent();
		reply.performClick();
		((EditText) thread.findViewById(R.id.input)).setText("And then the store.");
		thread.findViewById(R.id.submit_button).performClick();

		await("comments/add", () -> !server.sent("comments/add").isEmpty());
		assertEquals("And then the store.", server.sent("comments/add").get(0).field("content"));
		assertEquals("1000", server.sent("comments/add").get(0).field("thread_id"));
		await("the new comment", () -> findText(thread.getWindow().getDecorView(), "And then the store.") != null);
	}

	/** A comment whose recipients are all taken off asks first; its "edit recipients" button opens the recipients picker again. */
	@Test
	public void commentToNobodyOffersToEditItsRecipients() throws Exception {
		Activity thread = openThread(signIn());
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);

		tap("Composer reply");
		((EditText) thread.findViewById(R.id.input)).setText("And then the store.");
		tap("To: Charles");
		Intent picker = shadowOf(thread).getNextStartedActivityForResult().intent;
		shadowOf(thread).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("extras.selected_users", new long[0]).putExtra("extras.selected_groups", new long[0]));
		thread.findViewById(R.id.submit_button).performClick();

		tap(thread.getString(R.string.dialog_button_edit_recipients));
		ShadowActivity.IntentForResult[] again = new ShadowActivity.IntentForResult[1];
		await("the recipients picker", () -> (again[0] = shadowOf(thread).getNextStartedActivityForResult()) != null);
		assertEquals(RecipientsActivity.class.getName(), again[0].intent.getComponent().getClassName());
	}

	/** Back on the thread from the settings screen that the storage prompt's retry opened: the download waiting there asks for the permission again. */
	@Test
	public void backFromSettingsAsksAgainForTheWaitingDownload() throws Exception {
		Activity thread = openThread(signIn());
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		PostDetailFragment fragment = (PostDetailFragment) ((FragmentActivity) thread).getSupportFragmentManager().findFragmentById(R.id.frame);
		ExternalStoragePermissionHandler download = fragment.getDownloadAttachmentDelegate();
		download.pendingBundle = new Bundle();

		// (the settings screen's result comes back under the code the retry started it with)
		fragment.onActivityResult(download.intentRequestCode, Activity.RESULT_CANCELED, null);

		ShadowActivity.PermissionsRequest asked = shadowOf(thread).getLastRequestedPermission();
		assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked == null ? null : asked.requestedPermissions);
	}

	/** Charles comments while the thread shows: the comet channel's comment_added event, next in sequence, shows it without a reload. */
	@Test
	public void anotherMembersCommentShowsAsItArrives() throws Exception {
		Activity thread = openThread(signIn());
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		// (the thread's last index is its comment's, 1)
		Post post = CursorReader.readFirstRecord(Twist.getFileStore().queryPostsByIds(1000));
		post.lastObjIndex = 1;
		Twist.getFileStore().upsertPost(post, false, SendStatus.SYNCED);

		// (a reload would get comments/get's one comment)
		cometEvent("{\"type\":\"comment_added\",\"workspace_id\":10,\"channel_id\":100,\"thread_id\":1000,\"comment_id\":5001,\"payload\":{"
				+ "\"type\":\"object\",\"api_version\":\"3.9\",\"data\":{\"id\":5001,\"obj_index\":2,\"creator\":2,\"content\":\"Then the store.\","
				+ "\"thread_id\":1000,\"channel_id\":100,\"workspace_id\":10,\"posted_ts\":1700000300,\"version\":1,\"recipients\":[1],\"groups\":[],"
				+ "\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},\"deleted\":false,"
				+ "\"thread\":{\"type\":\"attrs\",\"api_version\":\"3.9\",\"data\":{\"last_obj_index\":2}}}}}");
		await("the comment from the event", () -> findText(thread.getWindow().getDecorView(), "Then the store.") != null
				&& findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
	}
}

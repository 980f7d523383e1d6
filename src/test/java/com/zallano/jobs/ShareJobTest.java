package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.service.chooser.ChooserTarget;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.SyncManager;
import com.zallano.model.Attachment;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.Draft;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.activities.SelectDestinationActivity;
import com.zallano.ui.activities.ShareRouterActivity;
import com.zallano.ui.services.DirectShareChooserTargetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Date;

/**
 * A text or file shared into the app, sent to the destination picked for it, becomes a message or a new thread there (a file its attachment);
 * or sent through the share sheet's sharing shortcut or direct-share target of a conversation, it opens that conversation.
 */
public class ShareJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
	}

	/** Shares the content, picks the destination row {@code pick} from the channel/conversation list, taps Next: the screen it opens. */
	private Intent share(Intent send, String pick) throws Exception {
		Activity share = Robolectric.buildActivity(ShareRouterActivity.class, send).setup().get();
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

	private static Intent text() {
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this");
	}

	@Test
	public void aSharedTextBecomesAMessage() throws Exception {
		signIn();
		Intent open = share(text(), "Charles");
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
		Intent open = share(text(), "General");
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

	@Test
	public void aSharedFileBecomesTheNewThreadsAttachment() throws Exception {
		signIn();
		server.answer("threads/add", Fixtures.json("threads/add", server));
		server.answer("attachments/upload", "{\"attachment_id\":\"a1\",\"url\":\"" + server.url() + "/report.pdf\",\"title\":\"report.pdf\","
				+ "\"file_name\":\"report.pdf\",\"url_type\":\"file\",\"underlying_type\":\"application/pdf\",\"file_size\":9}");
		Shadows.shadowOf(twist).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Uri file = Uri.parse("content://com.example.files/docs/report.pdf");
		Shadows.shadowOf(twist.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("%PDF-1.4\n".getBytes()));
		Intent open = share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, file), "General");
		Activity create = Robolectric.buildActivity(PostCreateActivity.class, open).setup().get();
		View composer = create.findViewById(R.id.composer_frame);
		await("the uploaded file in the composer", () -> !server.sent("attachments/upload").isEmpty() && StartApp.texts(composer).contains("report.pdf"));
		ViewGroup form = (ViewGroup) composer.findViewById(R.id.input).getParent(); // its title field (the file's row has a title too)
		for (int i = 0; i < form.getChildCount(); i++) if (form.getChildAt(i).getId() == R.id.title) ((EditText) form.getChildAt(i)).setText("The report");
		composer.findViewById(R.id.submit_button).performClick();
		await("threads/add", () -> !server.sent("threads/add").isEmpty());
		assertTrue(server.sent("threads/add").get(0).field("attachments").contains("\"file_name\":\"report.pdf\""));
	}

	/**
	 * The composer saves its draft on each change, with its copy of the file read from the store; a copy read before
	 * the upload's answer landed leaves that answer stored (it lost the server's name and address when the save came last).
	 */
	@Test
	public void aDraftSavedWithAnOlderCopyOfItsFileKeepsTheUploadsAnswer() throws Exception {
		signIn();
		SyncManager manager = Twist.getEngine(twist).syncManager;
		Uri file = Uri.parse("content://com.example.files/docs/report.pdf");
		Attachment answer = new Attachment(file), older = new Attachment(file);
		answer.title = "report.pdf";
		older.attachmentId = answer.attachmentId;
		older.title = "report1.pdf";
		AttachmentInfo info = new AttachmentInfo(10L, 100L, -5L, -1L, -1L, -1L);
		manager.getDb().upsertAttachment(answer, info, false, 0);
		manager.updateDraft(new Draft(10L, 100L, -5L, -1L, -1L, -1L, 1L, null, null, new Date(), null, null, null,
				Collections.singletonList(older)), false);
		await("the draft stored", () -> { try (Cursor drafts = manager.getDb().queryDrafts(10L, 100L, -5L)) { return drafts.getCount() > 0; } });
		assertEquals("report.pdf", DbMapper.readAttachments(manager.getDb().queryAttachments(info, false))[0].title);
	}

	/** The direct-share target names the conversation by the other member; sharing to it opens the conversation with the text. */
	@Test
	public void shareToTheDirectShareTarget() throws Exception {
		signIn();
		ChooserTarget target = Robolectric.setupService(DirectShareChooserTargetService.class).onGetChooserTargets(null, null).get(0);
		assertEquals("Charles", target.getTitle().toString());
		opensTheConversation(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Notes").putExtras(target.getIntentExtras()));
	}

	/**
	 * After sign-in and a change of the conversation, its sharing shortcut is published in the category of the share
	 * sheet's share target (the launcher's shortcuts resource); sharing through it opens the conversation with the text.
	 */
	@Test
	public void shareThroughTheConversationShortcut() throws Exception {
		signIn();
		twist.appComponent.apiClient.markConversationAsUnread(10, 200, 1, 2);
		ShortcutInfoCompat[] shortcut = new ShortcutInfoCompat[1];
		// (Robolectric's shortcut manager is a plain map: read while the app pushes on its own thread, its copy can hold a null)
		await("the conversation's shortcut", () -> {
			try {
				return (shortcut[0] = ShortcutManagerCompat.getDynamicShortcuts(twist).stream()
						.filter(s -> s.getId().equals("conversation_200")).findFirst().orElse(null)) != null;
			} catch (NullPointerException pushing) {
				return false;
			}
		});
		ActivityInfo launcher = twist.getPackageManager().getActivityInfo(new ComponentName(twist, HomeActivity.class), PackageManager.GET_META_DATA);
		XmlResourceParser shareTargets = twist.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
		while (shareTargets.next() != XmlPullParser.END_DOCUMENT && !"category".equals(shareTargets.getName())) {
		}
		assertTrue(shortcut[0].getCategories().contains(shareTargets.getAttributeValue("http://schemas.android.com/apk/res/android", "name")));
		opensTheConversation(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Notes").putExtra(Intent.EXTRA_SHORTCUT_ID, "conversation_200"));
	}

	private void opensTheConversation(Intent share) throws InterruptedException {
		Activity router = Robolectric.buildActivity(ShareRouterActivity.class, share).setup().get();
		Intent[] open = new Intent[1];
		await("the conversation", () -> (open[0] = Shadows.shadowOf(router).getNextStartedActivity()) != null);
		assertEquals(ConversationDetailActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals(200L, open[0].getLongExtra("extras.conversation_id", -1));
	}
}

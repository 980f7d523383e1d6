package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Files picked from the device (the composer's file menu, Files) are uploaded and sent with the comment; the
 * camera (the media sheet's photo button) is asked to write into a file of the app's FileProvider; one's own comment's
 * attachment is removed (its menu's Remove attachment, confirmed).
 */
public class AttachFileJobTest extends JobTest {
	/** The comment is sent at once, before the uploads are answered: it goes out once they are, with the server's copies. */
	@Test
	public void pickedFilesAreUploadedAndSent() throws Exception {
		Activity thread = openInboxThread(signIn());
		shadowOf(twist).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		server.answer("comments/add", Fixtures.json("comments/add", server));
		// Each upload is answered, once the comment is sent, with its own file's server copy.
		CountDownLatch sent = new CountDownLatch(1);
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
				if (!request.getPath().endsWith("attachments/upload")) return server.dispatch(request);
				sent.await(10, TimeUnit.SECONDS);
				String name = request.getBody().clone().readUtf8().contains("plan.txt") ? "plan.txt" : "notes.txt";
				synchronized (this) {
					server.answer("attachments/upload", "{\"attachment_id\": \"u-" + name + "\", \"title\": \"" + name + "\", \"url\": \"" + server.url() + "/" + name
							+ "\", \"url_type\": \"file\", \"file_name\": \"" + name + "\", \"file_size\": 23, \"underlying_type\": \"text/plain\"}");
					return server.dispatch(request);
				}
			}
		});
		pickNotes(thread, "plan.txt");
		await("the files in the composer", () -> findText(thread.getWindow().getDecorView(), "plan.txt") != null);
		((EditText) thread.findViewById(R.id.input)).setText("The notes.");
		thread.findViewById(R.id.submit_button).performClick();
		sent.countDown();
		await("comments/add", () -> !server.sent("comments/add").isEmpty());
		assertEquals(2, server.sent("attachments/upload").size());
		String attachments = server.sent("comments/add").get(0).field("attachments");
		assertTrue(attachments, attachments.contains(server.url() + "/notes.txt") && attachments.contains(server.url() + "/plan.txt") && !attachments.contains("file:"));
	}

	/** A refused upload (the server's error answer) shows the server's message in the composer, and the composer stays. */
	@Test
	public void refusedUploadShowsTheServersError() throws Exception {
		Activity thread = openInboxThread(signIn());
		shadowOf(twist).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		server.answer("attachments/upload", "{\"error_code\": 105, \"error_string\": \"Storage quota exceeded\"}");
		pickNotes(thread);
		await("the server's error", () -> shownText("Storage quota exceeded") != null);
	}

	/** A file name with quotes goes into its upload's header quoted as OkHttp quotes it, each quote as %22. */
	@Test
	public void quotesInAFileNameAreEscapedInItsUpload() throws Exception {
		Activity thread = openInboxThread(signIn());
		shadowOf(twist).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		List<String> uploads = new CopyOnWriteArrayList<>();
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				if (request.getPath().endsWith("attachments/upload")) uploads.add(request.getBody().clone().readUtf8());
				return server.dispatch(request);
			}
		});
		pickNotes(thread, "Plan \"B\".txt");
		await("the upload of Plan \"B\".txt", () -> uploads.toString().contains("Plan"));
		assertTrue(uploads.toString(), uploads.toString().contains("filename=\"Plan %22B%22.txt\""));
	}

	/** Opens the reply composer of the inbox thread and picks notes.txt (and the other files named, in one go) from the device (Files). */
	private void pickNotes(Activity thread, String... more) throws Exception {
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		tap("Composer reply");
		thread.findViewById(R.id.file_button).performClick();
		tap("Files");
		Intent chooser = shadowOf(thread).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		File file = new File(twist.getExternalCacheDir(), "notes.txt");
		Files.writeString(file.toPath(), "The mill and the store.");
		Intent picked = new Intent().setData(Uri.fromFile(file));
		for (String name : more) {
			File other = new File(twist.getExternalCacheDir(), name);
			Files.writeString(other.toPath(), "The " + name + ".");
			// As a provider hands several files: the first as the data, all of them as its clip.
			if (picked.getClipData() == null) picked.setClipData(ClipData.newRawUri(null, Uri.fromFile(file)));
			picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(other)));
		}
		shadowOf(thread).receiveResult(chooser, Activity.RESULT_OK, picked);
	}

	@Test
	public void cameraIsAskedToWriteToAProviderFile() throws Exception {
		Activity thread = openInboxThread(signIn());
		shadowOf(twist).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		tap("Composer reply");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage, mounted
		thread.findViewById(R.id.media_button).performClick();
		View[] photo = new View[1];
		await("the media sheet's camera button", () -> {
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) if ((photo[0] = window.findViewById(R.id.button_photo)) != null) return true;
			return false;
		});
		photo[0].performClick();
		ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
		await("the camera", () -> (camera[0] = shadowOf(thread).getNextStartedActivityForResult()) != null
				&& MediaStore.ACTION_IMAGE_CAPTURE.equals(camera[0].intent.getAction()));

		Uri output = camera[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content://com.zallano.fileprovider/external_cache/", output.toString().replaceAll("[^/]+$", ""));
	}

	@Test
	public void ownAttachmentIsRemoved() throws Exception {
		// Answered before the sign-in, whose Home may load the thread's comments first (keyed by a field that each such
		// request has, so the sign-in's own answers don't replace it).
		server.answer("comments/get?limit", Fixtures.json("comments/get", server).replace("\"creator\": 2", "\"creator\": 1").replace("\"attachments\": []",
				"\"attachments\": [{\"attachment_id\": \"a1\", \"title\": \"Mill drawing\", \"url\": \"" + server.url() + "/mill.png\", \"url_type\": \"image\"}]"));
		HomeActivity home = signIn();
		server.answer("attachments/remove", "{}");
		Activity thread = openInboxThread(home);
		View[] file = new View[1];
		await("the comment's attachment", () -> (file[0] = thread.findViewById(R.id.attachment)) != null && file[0].isShown());
		file[0].performLongClick();
		tap("Remove attachment");
		tap(twist.getString(R.string.dialog_button_delete));

		await("attachments/remove", () -> !server.sent("attachments/remove").isEmpty());
		assertEquals("a1", server.sent("attachments/remove").get(0).field("attachment_id"));
		await("the attachment gone", () -> !file[0].isShown());
	}
}

/*
 * Runs three flows through the profile and account screens, each from a signed-in Home. The
 * profession dialog's EditText and positive button are driven directly, and the
 * workspace_profiles/update call is checked for the new value and workspace 10. A comet event
 * about the signed-in user makes the app fetch workspace_users/getone and redraw the More tab. The
 * avatar row's GET_CONTENT request is answered with a temporary image file, and the
 * users/update_avatar answer must end up in the stored session.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The profile, opened from the More tab, saves a new profession (workspace_profiles/update); the More tab shows a changed name; the account's avatar row uploads a picked image. */
public class ProfileJobTest extends JobTest {
	@Test
	public void professionIsSaved() throws Exception {
		Activity home = signIn();
		// The profile fixture with its empty profession replaced by Engineer, so the saved answer
		// agrees with what is typed.
		server.answer("workspace_profiles/update", Fixtures.json("workspace_profiles/getone", server).replace("\"profession\": \"\"", "\"profession\": \"Engineer\""));
		DoNotDisturbJobTest.moreRow(this, home, "Navigation profile").performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		Activity profile = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		await("the loaded profile", () -> row(profile.getWindow().getDecorView(), "Profile profession") != null);

		row(profile.getWindow().getDecorView(), "Profile profession").performClick();
		// The dialog opens after the click, so the latest dialog is polled for rather than read at
		// once.
		await("the profession dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText("Engineer");
		((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();

		await("workspace_profiles/update", () -> !server.sent("workspace_profiles/update").isEmpty());
		assertEquals("Engineer", server.sent("workspace_profiles/update").get(0).field("profession"));
		// The update is checked to be scoped to workspace 10 as well as to carry the typed value.
		assertEquals("10", server.sent("workspace_profiles/update").get(0).field("workspace_id"));
	}

	/** A comet event that Ada's workspace user changed reloads it, and the More tab shows her new name. */
	@Test
	public void ownNewNameShowsOnTheMoreTab() throws Exception {
		Activity home = signIn();
		DoNotDisturbJobTest.moreRow(this, home, "Navigation profile");
		// The newer user, version 2 with the full name, is answered before the event because the
		// event is what triggers the fetch.
		server.answer("workspace_users/getone", "{\"id\": 1, \"name\": \"Ada King\", \"short_name\": \"Ada\", \"email\": \"ada@example.com\","
				+ " \"timezone\": \"UTC\", \"user_type\": \"ADMIN\", \"version\": 2}");
		// The event names workspace 10 and user 1, the same id the answer above carries.
		cometEvent("{\"type\":\"workspace_user_updated\",\"workspace_id\":10,\"user_id\":1}");
		await("the new name on the More tab", () -> findText(home.getWindow().getDecorView(), "Ada King") != null);
	}

	@Test
	public void pickedAvatarIsUploaded() throws Exception {
		Activity home = signIn();
		// The login fixture with an avatar_id of a1 added and its version raised from 1 to 2.
		server.answer("users/update_avatar", Fixtures.json("users/login", server).replace("\"version\": 1", "\"avatar_id\": \"a1\", \"version\": 2"));
		DoNotDisturbJobTest.moreRow(this, home, "Navigation account").performClick();
		Activity account = Robolectric.buildActivity(SettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
		await("the avatar row", () -> row(account.getWindow().getDecorView(), "Account avatar") != null);

		row(account.getWindow().getDecorView(), "Account avatar").performClick();
		// The avatar row asks for a file with a result; Robolectric records that request instead
		// of opening a picker.
		Intent pick = Shadows.shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A tiny file with a .png name stands in as the picked image; only its URI reaches the
		// app.
		File image = File.createTempFile("avatar", ".png");
		Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
		// The recorded request is answered as if the picker returned this file's URI.
		Shadows.shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

		await("users/update_avatar", () -> !server.sent("users/update_avatar").isEmpty());
		// a1 can only come from the users/update_avatar answer, so this shows the answer was
		// stored into the session.
		await("the saved session", () -> "a1".equals(twist.authStore.getSession().avatarId));
	}
}

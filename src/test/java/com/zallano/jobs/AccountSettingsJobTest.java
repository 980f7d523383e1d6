/*
 * Signs in through the shared JobTest fixtures and opens SettingsActivity on its account screen.
 * It waits for the signed-in user's name to appear and checks the email. It then clicks the
 * add-address row, fills in the dialog's address field and confirms, and checks that the fake
 * server received users/add_email with that address.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.preference.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Account settings: the account screen shows the signed-in user's name and email, and adds an address. */
public class AccountSettingsJobTest extends JobTest {
	@Test
	public void accountScreenShowsTheUser() throws Exception {
		signIn();

		Activity screen = Robolectric.buildActivity(SettingsActivity.class,
				SettingsActivity.createIntent(twist, "account", 1L, 10L)).setup().get();

		// The screen fills in after setup, so the name is polled for; once it is there, the email
		// is asserted without waiting.
		await("the user's name", () -> StartApp.texts(screen.getWindow().getDecorView()).contains("Ada Lovelace"));
		assertTrue(StartApp.texts(screen.getWindow().getDecorView()).contains("ada@example.com"));

		// the add row opens the add-address dialog, whose address goes out with users/add_email
		row(screen.getWindow().getDecorView(), "Emails add address").performClick();
		await("the add-address dialog", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.address)).setText("ada@work.example");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The request goes out asynchronously after the positive button is clicked, so the test
		// waits for it before reading its email field.
		await("users/add_email", () -> !server.sent("users/add_email").isEmpty());
		assertEquals("ada@work.example", server.sent("users/add_email").get(0).field("email"));
	}
}

/*
 * Starts the app from the launcher and steps through the email, password and forgot-password
 * screens, all inside the one authentication activity, by finding each screen's views.
 * users/check_email reports an existing, verified account, so entering the email leads to the
 * password screen.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.StartApp;

import org.junit.Test;

/** "Forgot password" on the password screen sends users/reset_password for the typed email, then goes back. */
public class ForgotPasswordJobTest extends JobTest {
	@Test
	public void forgotPasswordSendsTheResetEmail() throws Exception {
		server.answer("users/check_email", "{\"exists\":true,\"verified\":true}");
		server.answer("users/reset_password", "{}");
		Activity auth = StartApp.startFromLauncher();
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the email screen", () -> auth.findViewById(R.id.email_edit_text) != null);
		((EditText) auth.findViewById(R.id.email_edit_text)).setText("ada@example.com");
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the password screen", () -> auth.findViewById(R.id.forgot_password_link) != null);
		auth.findViewById(R.id.forgot_password_link).performClick();
		await("the forgot-password screen", () -> auth.findViewById(R.id.reset_button) != null);
		((EditText) auth.findViewById(R.id.email_edit_text)).setText("ada@example.com");
		auth.findViewById(R.id.reset_button).performClick();

		// The password field coming back marks the return, and the request is checked only after
		// that.
		await("back on the password screen", () -> auth.findViewById(R.id.password_edit_text) != null);
		assertEquals("ada@example.com", server.sent("users/reset_password").get(0).field("email"));
	}
}

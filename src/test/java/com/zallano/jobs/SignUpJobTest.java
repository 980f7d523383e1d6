/*
 * Walks the sign-up path against scripted answers. An email the server reports as unknown leads to
 * the name and password form, whose submit sends users/register. The confirm-email screen's
 * secondary button then sends users/resend_confirmation_email. Both requests are checked field by
 * field.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.StartApp;

import org.junit.Test;

/** Sign up with an unknown email; users/register, then the confirm-email screen, whose resend sends the email again. */
public class SignUpJobTest extends JobTest {
	@Test
	public void signUpThenConfirmTheEmail() throws Exception {
		// "exists" false is what routes the email step to the sign-up form rather than to the
		// password screen.
		server.answer("users/check_email", "{\"exists\":false,\"verified\":false}");
		server.answer("users/register", "{}");
		server.answer("users/resend_confirmation_email", "{}");
		Activity auth = StartApp.startFromLauncher();
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the email screen", () -> auth.findViewById(R.id.email_edit_text) != null);
		((EditText) auth.findViewById(R.id.email_edit_text)).setText("grace@example.com");
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the sign-up form", () -> auth.findViewById(R.id.name_edit_text) != null);
		((EditText) auth.findViewById(R.id.name_edit_text)).setText("Grace Hopper");
		((EditText) auth.findViewById(R.id.password_edit_text)).setText("cobol1959");
		auth.findViewById(R.id.submit_button).performClick();

		// Waiting for the confirmation content first ensures users/register has already been
		// recorded, so get(0) has an element.
		await("the confirm-email screen", () -> auth.findViewById(R.id.email_confirmation_content) != null);
		JobServer.Call register = server.sent("users/register").get(0);
		assertEquals("grace@example.com", register.field("email"));
		assertEquals("Grace Hopper", register.field("name"));
		assertEquals("cobol1959", register.field("password"));
		// On the confirm-email screen the secondary button is the resend action; the request it
		// sends must carry the same email.
		auth.findViewById(R.id.secondary_button).performClick();
		await("the resent email", () -> !server.sent("users/resend_confirmation_email").isEmpty());
		assertEquals("grace@example.com", server.sent("users/resend_confirmation_email").get(0).field("email"));
	}
}

/*
 * Builds AuthenticationActivity straight from a view intent with a code query parameter, as a
 * tapped link would. It checks that Home starts next, that users/confirm_email got the decoded
 * code, and that the stored user id is 1.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A confirmation link opens the app from cold; users/confirm_email with the link's code signs in, and Home opens. */
public class ConfirmEmailJobTest extends JobTest {
	@Test
	public void theLinksCodeConfirmsTheEmailAndSignsIn() throws Exception {
		// answerSignIn is called without signIn, so the session endpoints are answered while the
		// app signs in on its own.
		answerSignIn();
		server.answer("users/confirm_email", Fixtures.json("users/login", server));
		// The query's %2B decodes to '+', so the code sent must read ab+cd.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twist.com/?code=ab%2Bcd"), twist, AuthenticationActivity.class);
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, link).setup().get();

		Intent[] next = new Intent[1];
		await("Home", () -> (next[0] = Shadows.shadowOf(auth).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("ab+cd", server.sent("users/confirm_email").get(0).field("code"));
		assertEquals(1L, twist.authStore.getUserId());
	}
}

/*
 * continueWithGoogle answers sign-in, starts the app and taps the Google button. It then returns a
 * signed-in account to the for-result start as an OK result. One test has the server answer
 * login_with_provider with 201 and expects SignupActivity next, with the provider and token that
 * were sent. The other answers with an error body and expects its error_string on screen, with the
 * Google button still shown.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.SignupActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

import okhttp3.mockwebserver.MockResponse;

/**
 * "Continue with Google". Google's screen can't run here: the test hands its account back as Google's
 * sign-in does (the activity result), then checks users/login_with_provider and the next screen.
 */
public class GoogleSignInJobTest extends JobTest {
	private Activity continueWithGoogle() throws Exception {
		answerSignIn();
		Activity auth = StartApp.startFromLauncher();
		auth.findViewById(R.id.continue_with_google_button).performClick();
		// The same start is also in the plain started list, and it is drained here so later awaits
		// see only the screen that follows the result.
		ShadowActivity.IntentForResult google = Shadows.shadowOf(auth).getNextStartedActivityForResult();
		Shadows.shadowOf(auth).getNextStartedActivity(); // (the same start: Google's screen)
		// The id token, google-id-token, is the value later expected as login_with_provider's
		// token.
		GoogleSignInAccount account = GoogleSignInAccount.zaa("42", "google-id-token", "ada@example.com", "Ada", null, null, null, 0L, "42", new HashSet<>());
		Shadows.shadowOf(auth).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
		return auth;
	}

	@Test
	public void aNewGoogleAccountGoesOnToOnboarding() throws Exception {
		server.answer("users/login_with_provider", Fixtures.json("users/login", server));
		// the server answers a new account with 201 Created
		server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
			@Override
			public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
				// The test server's own dispatch is wrapped, so each endpoint keeps its answer and
				// only login_with_provider's status becomes 201.
				MockResponse response = server.dispatch(request);
				return request.getPath().endsWith("users/login_with_provider") ? response.setResponseCode(201) : response;
			}
		});
		Activity auth = continueWithGoogle();

		Intent[] next = new Intent[1];
		await("the next screen", () -> (next[0] = Shadows.shadowOf(auth).getNextStartedActivity()) != null);
		assertEquals(SignupActivity.class.getName(), next[0].getComponent().getClassName());
		// The first recorded call is read, after Signup has started.
		JobServer.Call login = server.sent("users/login_with_provider").get(0);
		assertEquals("GOOGLE", login.field("provider_id"));
		assertEquals("google-id-token", login.field("token"));
	}

	@Test
	public void aRefusedSignInShowsTheServersMessage() throws Exception {
		// The error body has no session, so sign-in stops with its error_string shown.
		server.answer("users/login_with_provider", "{\"error_code\":129,\"error_string\":\"Sign up with your work account\"}");
		continueWithGoogle();
		await("the server's message", () -> shownText("Sign up with your work account") != null);
		assertNotNull(shownText("Continue with google"));
	}
}

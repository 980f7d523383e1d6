package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melnolor.androist.auth.apple.AppleAuthenticationAttempt;
import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Continue with Apple". Apple's page can't load here: the test hands its redirect (code and state) to
 * the sign-in dialog's web view as Apple's page does, then checks users/login_with_provider and the next screen.
 */
public class AppleSignInJobTest extends JobTest {
	/** Taps "Continue with Apple" and has the page redirect with the code and {@code state} (null: the attempt's own). */
	private Activity redirect(String state) throws Exception {
		answerSignIn();
		Activity auth = StartApp.startFromLauncher();
		auth.findViewById(R.id.continue_with_apple_button).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) ((FragmentActivity) auth).getSupportFragmentManager().findFragmentByTag("AppleAuthenticationDialogFragment");
		AppleAuthenticationAttempt attempt = dialog.requireArguments().getParcelable("authentication_attempt");
		WebView page = (WebView) dialog.requireView();
		page.getWebViewClient().onLoadResource(page, attempt.getRedirectUri() + "?code=apple-code&state=" + (state != null ? state : attempt.getState()));
		return auth;
	}

	@Test
	public void theRedirectsCodeSignsInWithApple() throws Exception {
		server.answer("users/login_with_provider", Fixtures.json("users/login", server));
		Activity auth = redirect(null);

		Intent[] next = new Intent[1];
		await("Home", () -> (next[0] = Shadows.shadowOf(auth).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		JobServer.Call login = server.sent("users/login_with_provider").get(0);
		assertEquals("APPLE", login.field("provider_id"));
		assertEquals("apple-code", login.field("token"));
	}

	@Test
	public void aRedirectWithAStaleStateIsRefused() throws Exception {
		redirect("stale");
		await("the error", () -> shownText("Error could not authenticate with provider") != null);
		assertTrue(server.sent("users/login_with_provider").isEmpty());
	}
}

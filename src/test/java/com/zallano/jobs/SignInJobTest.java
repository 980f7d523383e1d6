/*
 * Drives the email sign-in flow of the launcher-started authentication screen against scripted
 * server answers, clicking a button and then waiting for the next screen's field to appear before
 * filling it. The first test checks that Home is started, that the email and password reached
 * users/check_email and users/login, and that user id 1 is kept. The second test first gets a
 * login error for a wrong password. It then observes the sign-in view model's LiveData before
 * retrying, so only the retry's states are recorded, and it expects one Home start.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.ui.activities.AuthenticationActivity;

import app.viewmodel.SignInViewModel;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sign in with email and password, from the sign-in screen to Home. */
public class SignInJobTest extends JobTest {
	@Test
	public void signInWithEmailAndPassword() throws Exception {
		answerSignIn();
		// A check_email answer of exists and verified sends the email step on to the password
		// screen; SignUpJobTest answers false and reaches the sign-up form instead.
		server.answer("users/check_email", "{\"exists\":true,\"verified\":true}");
		Activity auth = StartApp.startFromLauncher();
		// The same continue button first opens the email screen, then submits the typed email at
		// the next click.
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the email screen", () -> auth.findViewById(R.id.email_edit_text) != null);
		((EditText) auth.findViewById(R.id.email_edit_text)).setText("ada@example.com");
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the password screen", () -> auth.findViewById(R.id.password_edit_text) != null);
		((EditText) auth.findViewById(R.id.password_edit_text)).setText("secret");
		auth.findViewById(R.id.sign_in_button).performClick();

		// A one-element array lets the lambda hand out the started intent, since a lambda may only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes each intent off the queue, so assigning it inside the
		// condition is the only way to keep it for the assertions below.
		await("Home", () -> (next[0] = Shadows.shadowOf(auth).getNextStartedActivity()) != null);
		assertEquals("com.zallano.ui.activities.HomeActivity", next[0].getComponent().getClassName());
		assertEquals("ada@example.com", server.sent("users/check_email").get(0).field("email"));
		assertEquals("secret", server.sent("users/login").get(0).field("password"));
		// The auth store must hold user id 1 once the login answer has been handled.
		assertEquals(1L, twist.authStore.getUserId());
	}

	/** A wrong password first, then the right one: the second sign-in's result reaches the screen once (one Pending, one Completed, one Home). */
	@Test
	public void signInAgainAfterAWrongPassword() throws Exception {
		answerSignIn();
		server.answer("users/check_email", "{\"exists\":true,\"verified\":true}");
		// This answer is keyed by the password, so it is meant only for the first attempt; the
		// retry with "secret" needs the ordinary login answer for Home to start.
		server.answer("users/login?password=wrong", "{\"error_code\":300,\"error_string\":\"Wrong email or password\"}");
		Activity auth = StartApp.startFromLauncher();
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the email screen", () -> auth.findViewById(R.id.email_edit_text) != null);
		((EditText) auth.findViewById(R.id.email_edit_text)).setText("ada@example.com");
		auth.findViewById(R.id.continue_with_email_button).performClick();
		await("the password screen", () -> auth.findViewById(R.id.password_edit_text) != null);
		((EditText) auth.findViewById(R.id.password_edit_text)).setText("wrong");
		auth.findViewById(R.id.sign_in_button).performClick();
		// Waiting for the error text makes sure the first attempt is over, so the observer
		// registered next sees nothing of it.
		await("the login error", () -> shownText(auth.getString(R.string.error_could_not_login)) != null);

		List<String> results = new ArrayList<>();
		// observeForever needs no lifecycle owner and is handed the current value at once, so the
		// first recorded class name is the state held at that moment.
		new ViewModelProvider((AuthenticationActivity) auth).get(SignInViewModel.class).loginLiveData.observeForever(result -> results.add(result.getClass().getSimpleName()));
		((EditText) auth.findViewById(R.id.password_edit_text)).setText("secret");
		auth.findViewById(R.id.sign_in_button).performClick();
		Intent[] next = new Intent[1];
		await("Home", () -> (next[0] = Shadows.shadowOf(auth).getNextStartedActivity()) != null);
		assertEquals("com.zallano.ui.activities.HomeActivity", next[0].getComponent().getClassName());
		// A second null start shows that Home was started once, not once for each delivered
		// result.
		assertNull(Shadows.shadowOf(auth).getNextStartedActivity());
		// Exactly three entries are expected: a Completed delivered twice would add a fourth and
		// fail here.
		assertEquals(Arrays.asList("Initial", "Pending", "Completed"), results);
	}
}

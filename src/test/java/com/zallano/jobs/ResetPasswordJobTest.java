/*
 * Builds ResetPasswordActivity from a view intent, as if a link opened it with no signed-in
 * session. With a reset_code, the typed password and the decoded code go to users/set_password and
 * the authentication screen follows. Without a code, the screen starts Home at once and adds no
 * fragment.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** A reset link opens the app from cold; the new password goes out with the link's code, then the sign-in screen opens. */
public class ResetPasswordJobTest extends JobTest {
	@Test
	public void theLinksCodeSetsTheNewPassword() throws Exception {
		server.answer("users/set_password", "{}");
		// %2B in the query decodes to +, so the code must reach the server as ab+cd: decoded once.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twist.com/reset?reset_code=ab%2Bcd"), twist, ResetPasswordActivity.class);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, link).setup().get();
		((EditText) reset.findViewById(R.id.password_edit_text)).setText("analytical");
		reset.findViewById(R.id.change_button).performClick();

		Intent[] next = new Intent[1];
		// The next screen starts only after the set_password answer, so it is polled for.
		await("the sign-in screen", () -> (next[0] = Shadows.shadowOf(reset).getNextStartedActivity()) != null);
		assertEquals(AuthenticationActivity.class.getName(), next[0].getComponent().getClassName());
		JobServer.Call set = server.sent("users/set_password").get(0);
		assertEquals("ab+cd", set.field("reset_code"));
		assertEquals("analytical", set.field("new_password"));
	}

	@Test
	public void aLinkWithoutACodeGoesHome() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twist.com/reset"), twist, ResetPasswordActivity.class);
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, link).setup().get();
		assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		// No fragment means no reset form was put up before leaving.
		assertTrue(reset.getSupportFragmentManager().getFragments().isEmpty());
	}
}

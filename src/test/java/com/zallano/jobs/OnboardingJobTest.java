package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 5: onboarding, resumed at its saved step (the team is made): the first channel's name goes out with
 * channels/add, then the invite step shows.
 */
public class OnboardingJobTest extends JobTest {
	@Test
	public void nameTheFirstChannelThenInvite() throws Exception {
		signIn();
		server.answer("channels/add", Fixtures.json("channels/get", server).replaceAll("^\\[|\\]\\s*$", "").replace("\"id\": 100", "\"id\": 101"));
		Twist.getCache().signupState = "create_channel";
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		((EditText) signup.findViewById(R.id.form_edit_text)).setText("General");
		signup.findViewById(R.id.next_button).performClick();

		await("the invite step", () -> signup.getSupportFragmentManager().findFragmentByTag("invite_to_team") != null);
		assertEquals("General", server.sent("channels/add").get(0).field("name"));
		assertEquals("10", server.sent("channels/add").get(0).field("workspace_id"));
	}
}

/*
 * Runs the signup flow against canned answers. The workspaces fixture, with its list brackets
 * stripped and id 10 changed to 11, answers workspaces/add. The channels fixture, cut down the
 * same way to id 101, answers channels/add. The first test checks that the team name goes out,
 * then the channel name, in workspace 11 from the server's reply. The second checks that a name
 * edited by deleting its last character still enables Next and is sent without that character.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Onboarding from its first step: the team's name goes out with workspaces/add, the first channel's name with
 * channels/add in the workspace the server made, then the invite step shows.
 */
public class OnboardingJobTest extends JobTest {
	@Test
	public void nameTheTeamAndItsFirstChannelThenInvite() throws Exception {
		signIn();
		// The regex drops a leading [ and a trailing ] with any whitespace after it, so the
		// one-element array becomes the single object that workspaces/add returns.
		server.answer("workspaces/add", Fixtures.json("workspaces/get", server).replaceAll("^\\[|\\]\\s*$", "").replace("\"id\": 10", "\"id\": 11"));
		server.answer("channels/add", Fixtures.json("channels/get", server).replaceAll("^\\[|\\]\\s*$", "").replace("\"id\": 100", "\"id\": 101"));
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		((EditText) signup.findViewById(R.id.form_edit_text)).setText("Difference Engines");
		signup.findViewById(R.id.next_button).performClick();

		await("the channel step", () -> signup.getSupportFragmentManager().findFragmentByTag("create_channel") != null);
		assertEquals("Difference Engines", server.sent("workspaces/add").get(0).field("name"));
		android.view.View channelStep = signup.getSupportFragmentManager().findFragmentByTag("create_channel").requireView();
		((EditText) channelStep.findViewById(R.id.form_edit_text)).setText("General");
		channelStep.findViewById(R.id.next_button).performClick();

		await("the invite step", () -> signup.getSupportFragmentManager().findFragmentByTag("invite_to_team") != null);
		assertEquals("General", server.sent("channels/add").get(0).field("name"));
		// 11 rather than the fixture's 10 shows that channels/add uses the workspace the server
		// just made.
		assertEquals("11", server.sent("channels/add").get(0).field("workspace_id"));
	}

	@Test
	public void eraseATypoInTheTeamNameThenGoOn() throws Exception {
		signIn();
		server.answer("workspaces/add", Fixtures.json("workspaces/get", server).replaceAll("^\\[|\\]\\s*$", "").replace("\"id\": 10", "\"id\": 11"));
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		EditText name = signup.findViewById(R.id.form_edit_text);
		name.setText("Difference Enginesx");
		// Deletes through the Editable, as a backspace would, instead of setting the text again.
		// "Difference Enginesx" becomes "Difference Engines", which the assertion below expects.
		name.getText().delete(name.length() - 1, name.length());
		assertTrue("Next is enabled with a name left", signup.findViewById(R.id.next_button).isEnabled());
		signup.findViewById(R.id.next_button).performClick();

		await("the channel step", () -> signup.getSupportFragmentManager().findFragmentByTag("create_channel") != null);
		assertEquals("Difference Engines", server.sent("workspaces/add").get(0).field("name"));
	}
}

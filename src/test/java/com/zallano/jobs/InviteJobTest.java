package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * An email invite link opens the sign-in screen, which opens the invite screen at once: it looks the invite
 * up by its code and keeps it for the sign-in, then hands back, and the sign-in screen shows with the invite kept.
 */
public class InviteJobTest extends JobTest {
	@Test
	public void anEmailInviteLinkIsLookedUpByItsCodeAndKeptForTheSignIn() throws Exception {
		server.answer("invites/getone", "{\"invite_intent\":\"join\",\"team_name\":\"Analytical Society\",\"team\":[],"
				+ "\"user\":{\"id\":1,\"name\":\"Ada Lovelace\",\"email\":\"ada@example.com\",\"version\":1},"
				+ "\"from_user\":{\"id\":2,\"name\":\"Charles Babbage\",\"email\":\"charles@example.com\",\"version\":1},\"team_count\":2}");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twist.com/?invite_code=abc123"), twist, AuthenticationActivity.class);
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, link).setup().get();
		Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
		assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next).setup().get();

		await("the invite screen handing back", invite::isFinishing);
		assertEquals(Activity.RESULT_FIRST_USER, Shadows.shadowOf(invite).getResultCode());
		assertEquals("abc123", server.sent("invites/getone").get(0).field("invite_code"));
		assertEquals("Analytical Society", Twist.getCache().inviteInfo.teamName);

		// "sign in first": the sign-in screen shows, the invite kept for after it
		Shadows.shadowOf(auth).receiveResult(next, Activity.RESULT_FIRST_USER, null);
		ShadowLooper.idleMainLooper();
		assertNotNull(findText(auth.getWindow().getDecorView(), "Continue with email"));
		assertEquals("Analytical Society", Twist.getCache().inviteInfo.teamName);
		assertNull(Shadows.shadowOf(auth).getNextStartedActivity());
	}
}

/*
 * Builds ChannelInformationActivity directly and opens the screen behind its email row. It checks
 * that loop_in/get_or_create for channel 100 gives the address that is shown. It then disables the
 * address through a confirmation and checks that loop_in/disable named the same channel.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zallano.R;
import com.zallano.ui.activities.ChannelInformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A channel's information opens its email address (loop_in/get_or_create), which is then disabled (loop_in/disable). */
public class EmailLoopInJobTest extends JobTest {
	@Test
	public void aChannelsEmailAddressIsShownThenDisabled() throws Exception {
		signIn();
		// Both loop_in answers are set before any screen is built.
		server.answer("loop_in/get_or_create", "{\"email\": \"general-x1@in.example.com\"}");
		server.answer("loop_in/disable", "{}");
		Activity info = Robolectric.buildActivity(ChannelInformationActivity.class, ChannelInformationActivity.createIntent(twist, 1, 10, 100)).setup().get();
		View[] email = new View[1];
		await("the information's email row", () -> (email[0] = row(info.getWindow().getDecorView(), "Channel information get email")) != null);
		email[0].performClick();
		Activity loopIn = next(info);

		await("the channel's address", () -> findText(loopIn.getWindow().getDecorView(), "general-x1@in.example.com") != null);
		// obj_id is the channel id, 100, that was passed to createIntent.
		assertEquals("100", server.sent("loop_in/get_or_create").get(0).field("obj_id"));
		loopIn.findViewById(R.id.disable).performClick();
		View[] confirm = new View[1];
		// The confirm button is searched for with shownText instead of in loopIn's views.
		await("the confirmation", () -> (confirm[0] = shownText("Dialog button disable")) != null);
		confirm[0].performClick();
		await("loop_in/disable", () -> !server.sent("loop_in/disable").isEmpty());
		assertEquals("100", server.sent("loop_in/disable").get(0).field("obj_id"));
	}
}

/*
 * Drives the create-channel flow through its chain of screens, each one taken from the screen
 * before it, and checks that the name typed on the first screen reaches the server's channels/add
 * call. The Next item is checked before any name is typed, so that assertion has to come before
 * setText.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** Create a channel — Channels' "create or join" → Create channel → name → Next (members) → Next (recipients) → Create. */
public class ChannelCreateJobTest extends JobTest {
	@Test
	public void aNamedChannelIsCreated() throws Exception {
		HomeActivity home = signIn();
		home.findViewById(R.id.channels).performClick();
		menu(home, R.id.menu_create_or_join_channel);
		Activity browse = next(home);
		menu(browse, R.id.menu_create_channel);
		Activity create = next(browse);

		// A one-element array lets the await lambda keep the field it finds, because a lambda can
		// only read effectively final locals.
		EditText[] name = new EditText[1];
		await("the name field", () -> (name[0] = find(create.findViewById(R.id.recycler), EditText.class)) != null);
		// no name yet: Next stays off
		assertFalse(Shadows.shadowOf(create).getOptionsMenu().findItem(R.id.menu_next).isEnabled());
		name[0].setText("Analytical");
		menu(create, R.id.menu_next);
		Activity members = next(create);
		menu(members, R.id.menu_next);
		Activity recipients = next(members);
		menu(recipients, R.id.menu_create);

		await("channels/add", () -> !server.sent("channels/add").isEmpty());
		assertEquals("Analytical", server.sent("channels/add").get(0).field("name"));
	}
}

/*
 * Tests the do-not-disturb screen against users/update: a day off, a four-hour snooze, opening
 * with hours already set, and changing the start time. Two static helpers reach the screen through
 * Home's More tab, and other tests call them too. Each test answers users/update before the tap
 * that sends it, then reads the first sent call's fields. The hours tests sign in with a 22:00 to
 * 07:00 window and check that opening the screen keeps it and that changing one end keeps the
 * other.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.ui.activities.DoNotDisturbActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** A day off set on the do-not-disturb screen is saved to the user's account (users/update). */
public class DoNotDisturbJobTest extends JobTest {
	/** Home's More tab, scrolled to its end: the row that shows the text. */
	static View moreRow(JobTest test, Activity home, String text) throws Exception {
		((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
		// The invite row serves as a landmark whose parent is the More list, so it has to be found
		// before the cast below.
		test.await("the More tab", () -> JobTest.row(home.getWindow().getDecorView(), "Navigation invite") != null);
		RecyclerView more = (RecyclerView) JobTest.row(home.getWindow().getDecorView(), "Navigation invite").getParent();
		// Scrolling to the last position gets rows near the end bound before the search.
		more.scrollToPosition(more.getAdapter().getItemCount() - 1);
		test.await(text, () -> JobTest.row(home.getWindow().getDecorView(), text) != null);
		return JobTest.row(home.getWindow().getDecorView(), text);
	}

	/** The do-not-disturb screen, opened from the More tab. */
	static Activity openDoNotDisturb(JobTest test, Activity home) throws Exception {
		// Callers must still be on Home, because the started intent is read from it right after
		// the tap.
		moreRow(test, home, "Navigation donotdisturb").performClick();
		Intent open = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(DoNotDisturbActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(DoNotDisturbActivity.class, open).setup().get();
	}

	/** Signs in with do-not-disturb on from 22:00 to 07:00 (users/update answers the same) and opens its screen. */
	private Activity signInWithHoursAndOpenDoNotDisturb() throws Exception {
		// The window is spliced in before the exact "version": 1 text of the login fixture.
		String dndOn = Fixtures.json("users/login", server)
				.replace("\"version\": 1", "\"snooze_dnd_start\": \"22:00\", \"snooze_dnd_end\": \"07:00\", \"version\": 1");
		// These are set before signIn, so the session it stores already has the hours.
		server.answer("users/login?email", dndOn).answer("users/get_session_user?client_id", dndOn);
		Activity home = signIn();
		// users/update gets the same window, so any save leaves the stored hours as they were.
		server.answer("users/update", dndOn);
		return openDoNotDisturb(this, home);
	}

	@Test
	public void dayOffIsSavedToTheAccount() throws Exception {
		Activity home = signIn();
		// The answer carries off_days [1] and version 2, which the await on the stored session
		// reads back.
		server.answer("users/update", Fixtures.json("users/login", server).replace("\"version\": 1", "\"off_days\": [1], \"version\": 2"));
		Activity dnd = openDoNotDisturb(this, home);

		dnd.findViewById(R.id.day_off_monday).performClick();

		await("users/update", () -> !server.sent("users/update").isEmpty());
		// Monday is sent as [1], the same value the stored session is checked for.
		assertEquals("[1]", server.sent("users/update").get(0).field("off_days"));
		await("the saved session", () -> twist.authStore.getSession().offDays.contains(1));
	}

	@Test
	public void fourHourSnoozeLastsFourHours() throws Exception {
		Activity home = signIn();
		server.answer("users/update", Fixtures.json("users/login", server));
		Activity dnd = openDoNotDisturb(this, home);

		dnd.findViewById(R.id.snooze_area).performClick();
		tap("4 hours");

		await("users/update", () -> !server.sent("users/update").isEmpty());
		// Four hours is 4 × 60 × 60 = 14400 seconds.
		assertEquals("14400", server.sent("users/update").get(0).field("snooze_until")); // seconds from the tap
	}

	@Test
	public void openingTheScreenWithDoNotDisturbOnKeepsItsHours() throws Exception {
		Activity dnd = signInWithHoursAndOpenDoNotDisturb();

		// The main looper runs in 20 ms steps for about two seconds of real time, so delayed posts
		// get their chance to send an update before the check.
		for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		// (no users/update: a wiped window would go out as start-end "now-now")
		assertEquals("[]", server.sent("users/update").stream()
				.map(update -> update.field("snooze_dnd_start") + "-" + update.field("snooze_dnd_end")).collect(Collectors.toList()).toString());
		assertTrue(((SwitchCompat) dnd.findViewById(R.id.dnd_switch)).isChecked());
		assertEquals("22:00-07:00", twist.authStore.getSession().snoozeDndStart + "-" + twist.authStore.getSession().snoozeDndEnd);
	}

	@Test
	public void changingTheStartTimeKeepsTheStoredEnd() throws Exception {
		Activity dnd = signInWithHoursAndOpenDoNotDisturb();

		dnd.findViewById(R.id.dnd_time_start).performClick();
		await("the time picker", () -> shownView(R.id.timePicker) != null);
		((TimePicker) shownView(R.id.timePicker)).setHour(23); // it opens at the stored 22:00
		tap("Done");

		await("users/update", () -> !server.sent("users/update").isEmpty());
		// Only the start moved, so 23:00 must pair with the stored 07:00 end.
		assertEquals("23:00-07:00", server.sent("users/update").get(0).field("snooze_dnd_start") + "-" + server.sent("users/update").get(0).field("snooze_dnd_end"));
	}
}

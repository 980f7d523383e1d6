package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job 10: sign out from the More tab; the engine wipes the account's data, then the sign-in screen opens. */
public class SignOutJobTest extends JobTest {
	@Test
	public void signOutWipesDataAndShowsSignIn() throws Exception {
		Activity home = signIn();
		DoNotDisturbJobTest.moreRow(this, home, "Navigation logout").performClick();
		Intent signOut = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), signOut.getComponent().getClassName());

		Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, signOut).setup().get();
		await("the signed-out session", () -> twist.authStore.getSession() == null);
		assertEquals(0, rows("workspaces"));
		Intent next = Shadows.shadowOf(auth).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("authenticate", next.getStringExtra("extras.state"));
		assertNull(twist.appComponent.workspaces.getWorkspaceIds());
	}

	private long rows(String table) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(twist.getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			return DatabaseUtils.queryNumEntries(db, table);
		}
	}
}

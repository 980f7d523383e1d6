package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.zallano.R;
import com.zallano.engine.fcm.FcmStorage;
import com.zallano.ui.activities.AuthenticationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Sign out from the More tab; the engine unregisters the device's push token (push/android/remove, as the
 * signed-in user), wipes the account's data, then the sign-in screen opens.
 */
@Config(shadows = PlayServices.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class SignOutJobTest extends JobTest {
	@Test
	public void signOutWipesDataAndShowsSignIn() throws Exception {
		// (the host's part: WorkManager runs work only in the app's own process, which Robolectric leaves unnamed)
		twist.getApplicationInfo().processName = twist.getPackageName();
		Activity home = signIn();
		FcmStorage.save(twist, "device-token"); // the token Firebase gave this device
		PlayServices.present = false; // (the Google sign-in client's revoke needs Google's servers)
		networkUp();
		server.answer("push/android/remove", "{}");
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
		await("push/android/remove", () -> !server.sent("push/android/remove").isEmpty());
		assertEquals("device-token", server.sent("push/android/remove").get(0).field("reg_id"));
	}

	/** The device's network validated (the host's part), as WorkManager waits for it before it runs the push removal. */
	private void networkUp() {
		ConnectivityManager connectivity = twist.getSystemService(ConnectivityManager.class);
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
	}

	private long rows(String table) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(twist.getDatabasePath("database.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			return DatabaseUtils.queryNumEntries(db, table);
		}
	}
}

package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.WorkInfo;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Push: as the host, Play services report present and Firebase hands out the token of {@link #token} (the device's
 * part); the app asks for the token, registers it with the server and follows its changes.
 */
@Config(shadows = {PushJobTest.PlayServices.class, PushJobTest.Firebase.class}, instrumentedPackages = {"com.google.android.gms.common", "com.google.firebase.messaging"})
public class PushJobTest extends JobTest {
	static String token = "token-a";

	@Implements(GoogleApiAvailability.class)
	public static class PlayServices {
		@Implementation
		protected int isGooglePlayServicesAvailable(Context context) {
			return 0;
		}
	}

	@Implements(FirebaseMessaging.class)
	public static class Firebase {
		@Implementation
		protected Task<String> getToken() {
			return Tasks.forResult(token);
		}
	}

	/** After sign-in the app asks for a token and its push registration work sends it (push/android/add). */
	@Test
	public void signInRegistersThePushToken() throws Exception {
		server.answer("push/android/add", "{}");
		signIn();
		assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(startWork("PushAdd")));
		assertEquals("token-a", server.sent("push/android/add").get(0).field("reg_id"));
	}
}

package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkInfo;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zallano.engine.fcm.FcmMessageReceiverService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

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

	/** A pushed comment is shown on its workspace's threads channel, which the app made in the workspace's group. */
	@Test
	public void pushedCommentIsShownOnItsWorkspaceChannel() throws Exception {
		server.answer("threads/get_unread?workspace_id", "{\"data\": [{\"channel_id\": 100, \"thread_id\": 1000, \"obj_index\": 1}], \"version\": 1}");
		signIn();
		Map<String, String> push = Map.of("type", "comment_added", "id", "7", "workspace_id", "10", "channel_id", "100", "post_id", "1000",
				"comment_id", "5000", "creator", "2", "initiator", "2", "title", "Difference engine", "body", "Charles: Gears");
		Robolectric.setupService(FcmMessageReceiverService.class).onMessageReceived(new RemoteMessage.Builder("sender").setData(push).build());
		NotificationManager manager = twist.getSystemService(NotificationManager.class);
		await("the notification", () -> Shadows.shadowOf(manager).size() > 0);
		NotificationChannel channel = manager.getNotificationChannel(Shadows.shadowOf(manager).getAllNotifications().get(0).getChannelId());
		assertEquals("com.zallano.notification.workspace.10", channel.getGroup());
	}
}

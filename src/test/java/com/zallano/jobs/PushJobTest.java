package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.WorkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zallano.engine.fcm.FcmInstanceIdService;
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
@Config(shadows = {PlayServices.class, PushJobTest.Firebase.class}, instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability", "com.google.firebase.messaging.FirebaseMessaging"})
public class PushJobTest extends JobTest {
	static String token = "token-a";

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

	/** Firebase hands the device a new token (onNewToken): the app unregisters the old one and registers the new one. */
	@Test
	public void newTokenReplacesTheRegisteredOne() throws Exception {
		server.answer("push/android/add", "{}");
		server.answer("push/android/remove", "{}");
		token = "token-a";
		signIn();
		finishedWork(startWork("PushAdd"));
		token = "token-b";
		Robolectric.setupService(FcmInstanceIdService.class).onNewToken(token);
		assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(startWork("PushRemove")));
		assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(startWork("PushAdd")));
		assertEquals("token-a", server.sent("push/android/remove").get(0).field("reg_id"));
		assertEquals("token-b", server.sent("push/android/add").get(1).field("reg_id"));
	}

	/** A pushed thread is shown on its workspace's threads channel, which the app made in the workspace's group. */
	@Test
	public void pushedThreadIsShownOnItsWorkspaceChannel() throws Exception {
		server.answer("threads/get_unread?workspace_id", "{\"data\": [{\"channel_id\": 100, \"thread_id\": 1000, \"obj_index\": 1}], \"version\": 1}");
		signIn();
		Map<String, String> push = Map.of("type", "thread_added", "id", "7", "workspace_id", "10", "channel_id", "100", "post_id", "1000",
				"creator", "2", "initiator", "2", "title", "Difference engine", "body", "Charles: Shall we build it?");
		Robolectric.setupService(FcmMessageReceiverService.class).onMessageReceived(new RemoteMessage.Builder("sender").setData(push).build());
		NotificationManager manager = twist.getSystemService(NotificationManager.class);
		await("the notification", () -> Shadows.shadowOf(manager).size() > 0);
		NotificationChannel channel = manager.getNotificationChannel(Shadows.shadowOf(manager).getAllNotifications().get(0).getChannelId());
		assertEquals("com.zallano.notification.workspace.10", channel.getGroup());
	}
}

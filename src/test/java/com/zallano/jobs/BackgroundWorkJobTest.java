package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;

import app.engine.Engine;

import com.zallano.Twist;
import com.zallano.engine.work.WorkId;
import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

/** The engine's background work, run as WorkManager runs it (through the app's worker factory). */
public class BackgroundWorkJobTest extends JobTest {
	/** The sync worker keeps the engine going while it has work (here the screen's live channel), then succeeds. */
	@Test
	public void syncWorkerRunsUntilTheEngineIsIdle() throws Exception {
		HomeActivity home = signIn();
		UUID sync = startWork("Sync");
		// The screen goes only once the worker listens: an engine going idle with no worker listening cancels the work.
		Engine engine = Twist.getAppComponent(twist);
		await("the worker's listener", () -> engine.syncListeners.get(WorkId.SYNC) != null);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		// Success, or cancelled: once its listener has run, the idle engine cancels the unique work, which may come before
		// WorkManager stores the success. A retry would leave it ENQUEUED.
		WorkInfo.State state = finishedWork(sync);
		assertTrue(state.toString(), state == WorkInfo.State.SUCCEEDED || state == WorkInfo.State.CANCELLED);
	}

	/** After an update Android tells the app (MY_PACKAGE_REPLACED): it shows its change list on the update notice's channel. */
	@Test
	public void updateShowsTheChangeList() throws Exception {
		twist.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(twist.getPackageName()));
		ShadowLooper.idleMainLooper();
		NotificationManager manager = twist.getSystemService(NotificationManager.class);
		Notification shown = Shadows.shadowOf(manager).getNotification(Integer.MAX_VALUE);
		assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).endsWith(" has been updated \ud83d\udd25"));
		assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
	}

	/** Android starts the services that the manifest names (the job scheduler's among them): each is a built class. */
	@Test
	public void manifestServicesAreBuilt() throws Exception {
		for (ServiceInfo service : twist.getPackageManager().getPackageInfo(twist.getPackageName(), PackageManager.GET_SERVICES).services) {
			Class.forName(service.name);
		}
	}
}

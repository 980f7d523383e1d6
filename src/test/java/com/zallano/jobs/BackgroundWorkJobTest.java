package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;

import com.zallano.ui.activities.HomeActivity;

import org.junit.Test;

import java.util.UUID;

/** The engine's background work, run as WorkManager runs it (through the app's worker factory). */
public class BackgroundWorkJobTest extends JobTest {
	/** The sync worker keeps the engine going while it has work (here the screen's live channel), then succeeds. */
	@Test
	public void syncWorkerRunsUntilTheEngineIsIdle() throws Exception {
		HomeActivity home = signIn();
		UUID sync = startWork("Sync");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		assertEquals(WorkInfo.State.SUCCEEDED, finishedWork(sync));
	}
}

package com.zallano.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.HomeActivity;

import app.viewmodel.SignInViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the program as it starts (Twist, its engine), its REST client and comet client pointed at
 * {@link JobServer}; {@link #signIn()} signs in as the sign-in screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, shadows = DeviceClock.class, instrumentedPackages = "app.util2")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
	protected JobServer server;
	protected Twist twist;
	/** The first exception that reached a thread's end (Crashlytics' handler would hide it: it has no default to hand on to). */
	private volatile Throwable uncaught;

	@Before
	public void startServer() throws Exception {
		twist = (Twist) ApplicationProvider.<Context>getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught = uncaught == null ? e : uncaught);
		server = new JobServer();
		server.reroute(twist.emojiStore, "client");
		server.reroute(twist.appComponent.cometClient, "httpClient");
		server.answer("getMessages", "{\"offset\":1,\"data\":[]}");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		if (uncaught != null) throw new AssertionError("a thread ended on", uncaught);
	}

	/** The answers of the sign-in (users/login) and of the bootstrap sync that follows it. */
	protected void answerSignIn() throws java.io.IOException {
		server.answer("users/get_session_user", Fixtures.json("users/login", server));
		server.answer("inbox_zero.png", "png");
		for (String endpoint : new String[]{"users/login", "workspaces/get", "workspace_profiles/getone", "workspace_users/get", "groups/get",
				"channels/get", "workspaces/get_public_channels", "threads/get", "threads/get_unread", "conversations/get", "conversations/get_unread",
				"threads/get?as_ids", "threads/getone", "comments/get", "inbox/get", "inbox/get_count", "inbox/inbox_zero_metadata", "notifications_settings/get"}) {
			server.answer(endpoint, Fixtures.json(endpoint, server));
		}
	}

	/**
	 * A signed-in start: on the sign-in screen, signs in through its view model (SignInViewModel.login, as the
	 * password screen does: users/login, then the bootstrap sync until "workspace_initiated"), then starts the Home
	 * that the sign-in screen hands on to.
	 */
	protected HomeActivity signIn() throws Exception {
		answerSignIn();
		ActivityController<AuthenticationActivity> auth = Robolectric.buildActivity(AuthenticationActivity.class).setup();
		new ViewModelProvider(auth.get()).get(SignInViewModel.class).login("ada@example.com", "secret");
		Intent[] next = new Intent[1];
		await("Home after the bootstrap sync", () -> (next[0] = Shadows.shadowOf(auth.get()).getNextStartedActivity()) != null);
		auth.pause().stop().destroy();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** Runs the main looper until the condition holds (the engine works on its own threads), at most 10 s. */
	protected void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (uncaught != null) throw new AssertionError("while waiting for: " + what, uncaught);
			if (condition.getAsBoolean()) return;
		}
		assertTrue("waited 10 s for: " + what + "; the app sent: " + server.calls, condition.getAsBoolean());
	}
}

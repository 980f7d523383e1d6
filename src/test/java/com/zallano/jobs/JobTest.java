package com.zallano.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the program as it starts (Twist, its engine), pointed at {@link JobServer} through the
 * setting zallano.server; {@link #signIn()} signs in as the sign-in screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, shadows = DeviceDisplay.class,
		qualifiers = "w411dp-h891dp") // a phone's screen (Robolectric's default is 320x470)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
	protected JobServer server;
	protected Twist twist;
	/** The first exception that reached a thread's end (Crashlytics' handler would hide it: it has no default to hand on to). */
	private volatile Throwable uncaught;

	@Before
	public void startServer() throws Exception {
		twist = (Twist) ApplicationProvider.<Context>getApplicationContext();
		// (threads that an earlier test's program left behind are not this test's)
		java.util.Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught = uncaught == null && !earlier.contains(thread) ? e : uncaught);
		// One Application a process on a device; here each test has its own: the view model factory that
		// caches the first one (AndroidViewModelFactory.sInstance) must make this test's view models on this one.
		Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
		factory.setAccessible(true);
		factory.set(null, null);
		server = new JobServer();
		// the app's setting for its server's address (the real-time channel's comes in the session: {server})
		System.setProperty("zallano.server", server.url());
		server.answer("getMessages", "{\"offset\":1,\"data\":[]}");
	}

	/** One WorkManager a process on a device; here each test has its own Application, whose work goes to a WorkManager of its own. */
	@Before
	public void resetWorkManager() throws Exception {
		for (String instance : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
			Field field = WorkManagerImpl.class.getDeclaredField(instance);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@After
	public void stopServer() throws Exception {
		// The test's screens end with it, as with its process: the next test's main thread would take their loaders' late results.
		ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		for (Activity screen : screens.getActivitiesInStage(Stage.RESUMED)) host.callActivityOnPause(screen);
		for (Activity screen : screens.getActivitiesInStage(Stage.PAUSED)) host.callActivityOnStop(screen);
		for (Activity screen : screens.getActivitiesInStage(Stage.STARTED)) host.callActivityOnStop(screen);
		for (Activity screen : screens.getActivitiesInStage(Stage.STOPPED)) host.callActivityOnDestroy(screen);
		for (Activity screen : screens.getActivitiesInStage(Stage.CREATED)) host.callActivityOnDestroy(screen);
		server.stop();
		if (uncaught != null) throw new AssertionError("a thread ended on", uncaught);
	}

	/** The answers of the sign-in (users/login) and of the bootstrap sync that follows it. */
	protected void answerSignIn() throws java.io.IOException {
		server.answer("users/get_session_user", Fixtures.json("users/login", server));
		server.answer("inbox_zero.png", "png");
		server.answer("inbox/get?archive_filter=archived", "[]");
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
		// Home's session gate sends an incomplete first load to the resync screen: wait for the loads that go on
		await("the rest of the first load", () -> twist.appComponent.workspaces.isInitialLoadComplete());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	/** The shown view whose text is {@code text} (a TextView), or null. */
	protected static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The shown view with that text in any window on screen (the activity's, a dialog's, a bottom sheet's), or null. */
	protected static View shownText(String text) {
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			View found = findText(window, text);
			if (found != null) return found;
		}
		return null;
	}

	/** Opens thread 1000 (workspace 10, channel 100) on its own screen and its menu (openOverflow: a sheet of the thread's actions). */
	protected android.app.Activity openThreadMenu() throws Exception {
		android.app.Activity thread = Robolectric.buildActivity(com.zallano.ui.activities.PostDetailActivity.class,
				com.zallano.ui.activities.PostDetailActivity.createIntent(twist, 1, 10, 100, 1000)).setup().get();
		await("the thread's menu", () -> openOverflow(thread));
		return thread;
	}

	/** Taps the screen's overflow (the toolbar's menu_overflow); false while the screen has none yet or does not take it. */
	protected static boolean openOverflow(android.app.Activity screen) {
		android.view.Menu menu = Shadows.shadowOf(screen).getOptionsMenu();
		return menu != null && menu.findItem(com.zallano.R.id.menu_overflow) != null
				&& screen.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.findItem(com.zallano.R.id.menu_overflow));
	}

	/** Waits for a view with that text in any window on screen (a menu's item, a dialog's row) and taps it (its clickable parent). */
	protected void tap(String text) throws InterruptedException {
		await(text, () -> shownText(text) != null);
		View view = shownText(text);
		while (!view.isClickable()) view = (View) view.getParent();
		view.performClick();
	}

	/** The shown view with that id in the topmost window that has one (a dialog's field over the screen's), or null. */
	protected static View shownView(int id) {
		View shown = null;
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			View found = window.findViewById(id);
			if (found != null && found.isShown()) shown = found;
		}
		return shown;
	}

	/** The first shown view of that class under {@code root} (itself included), or null. */
	protected static <T extends View> T find(View root, Class<T> type) {
		if (root == null || root.getVisibility() != View.VISIBLE) return null;
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** The list row (the RecyclerView's child) that shows {@code text}, as a user finds it; null where no row shows it (the composer's text). */
	protected static View row(View root, String text) {
		View view = findText(root, text);
		while (view != null && !(view.getParent() instanceof RecyclerView)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
		return view;
	}

	/** Selects the item of the activity's options menu, as a tap on it does, once the screen shows it enabled. */
	protected void menu(Activity activity, int id) throws InterruptedException {
		await("the menu item " + activity.getResources().getResourceEntryName(id), () -> {
			MenuItem item = Shadows.shadowOf(activity).getOptionsMenu() == null ? null : Shadows.shadowOf(activity).getOptionsMenu().findItem(id);
			return item != null && item.isVisible() && item.isEnabled() && activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
		});
	}

	/** The screen that {@code from} starts next, started as the system starts it. */
	protected Activity next(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		await("a screen started from " + from.getClass().getSimpleName(), () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
	}

	/** Taps the view and starts the screen that the app asks for (Robolectric starts none by itself). */
	protected Activity startTapped(Activity from, View view) throws Exception {
		view.performClick();
		return next(from);
	}

	/** Home's inbox row of thread 1000 ("Difference engine"), tapped: the thread's screen. */
	protected Activity openInboxThread(HomeActivity home) throws Exception {
		View[] row = new View[1];
		await("the inbox's thread row", () -> (row[0] = row(home.getWindow().getDecorView(), "Difference engine")) != null);
		return startTapped(home, row[0]);
	}

	/** Picks the activity's menu item once it is shown, then taps the button with that text on the dialog it opens. */
	protected void answerMenuDialog(Activity activity, int item, String button) throws InterruptedException {
		await("the menu's item", () -> {
			MenuItem shown = Shadows.shadowOf(activity).getOptionsMenu() == null ? null : Shadows.shadowOf(activity).getOptionsMenu().findItem(item);
			return shown != null && shown.isVisible() && activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, shown);
		});
		View[] tap = new View[1];
		await("the dialog's " + button, () -> (tap[0] = shownText(button)) != null);
		tap[0].performClick();
	}

	/** Runs the main looper until the condition holds (the engine works on its own threads), at most 10 s. */
	protected void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (uncaught != null) throw new AssertionError("while waiting for: " + what, uncaught);
			if (condition.getAsBoolean()) return;
		}
		List<String> shown = new ArrayList<>();
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) shown.addAll(StartApp.texts(window));
		assertTrue("waited 10 s for: " + what + "; the screen shows: " + shown + "; the app sent: " + server.calls, condition.getAsBoolean());
	}

	/**
	 * Starts the app's unique work of that name once it is enqueued, as WorkManager does once its constraints hold: its
	 * Processor runs the worker that the app's worker factory makes.
	 */
	protected UUID startWork(String name) throws Exception {
		UUID[] id = new UUID[1];
		await("the " + name + " work", () -> (id[0] = work(() -> WorkManagerImpl.getInstance(twist).getWorkInfosForUniqueWork(name).get().stream()
				.filter(w -> !w.getState().isFinished()).map(WorkInfo::getId).findFirst().orElse(null))) != null);
		WorkManagerImpl.getInstance(twist).getProcessor().startWork(id[0].toString());
		return id[0];
	}

	/** The state of that work once its worker has finished: SUCCEEDED, or ENQUEUED again after a retry. */
	protected WorkInfo.State finishedWork(UUID id) throws Exception {
		WorkInfo[] info = new WorkInfo[1];
		await("the worker's end", () -> (info[0] = work(() -> WorkManagerImpl.getInstance(twist).getWorkInfoById(id).get())).getRunAttemptCount() > 0
				&& info[0].getState() != WorkInfo.State.RUNNING);
		return info[0].getState();
	}

	/** Another member's change: the comet channel hands out this event (its JSON object) once; later polls get none. */
	protected void cometEvent(String event) throws InterruptedException {
		int polls = server.sent("getMessages").size();
		server.answer("getMessages", "{\"offset\":2,\"data\":[" + event + "]}");
		await("the comet poll", () -> server.sent("getMessages").size() > polls);
		server.answer("getMessages", "{\"offset\":2,\"data\":[]}");
	}

	private static <T> T work(java.util.concurrent.Callable<T> query) {
		try {
			return query.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.zallano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: Robolectric, as the host, starts the app through its manifest (the Application,
 * then the launcher activity, then each activity that the one in front starts as it finishes), prints the texts
 * that the screen shows and saves a screenshot to target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.Host.class)
public class StartApp {
	/** Robolectric starts no manifest provider before Application.onCreate: as the host, do FirebaseInitProvider's step. */
	public static class Host extends Twist {
		@Override
		public void onCreate() {
			FirebaseApp.initializeApp(this);
			super.onCreate();
		}
	}

	@Test
	public void start() throws Exception {
		Activity shown = startFromLauncher();
		System.out.println("Screen: " + shown.getClass().getName());
		for (String text : texts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		System.out.println("Screenshot: " + screenshot(shown, new File("target/screenshot.png")).getAbsolutePath());
	}

	/** Starts the launcher activity and follows what it starts while it finishes; returns the one in front. */
	public static Activity startFromLauncher() throws ClassNotFoundException {
		Context context = ApplicationProvider.getApplicationContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		for (int hops = 0; intent != null && hops < 5; hops++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			ShadowLooper.idleMainLooper();
			activity = controller.get();
			Intent next = shadowOf(activity).getNextStartedActivity();
			intent = next != null && activity.isFinishing() ? next : null;
			if (intent != null) controller.pause().stop().destroy(); // as Android does with an activity that finished
		}
		return activity;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static File screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

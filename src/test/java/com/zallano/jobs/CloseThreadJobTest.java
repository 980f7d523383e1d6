package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.activities.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job 20: the thread menu's Close opens the closing screen (conclusion composer) for that thread. */
public class CloseThreadJobTest extends JobTest {
	@Test
	public void threadMenuCloseOpensTheClosingScreen() throws Exception {
		signIn();
		Intent intent = PostDetailActivity.createIntent(twist, 1, 10, 100, 1000);
		Activity thread = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		await("the thread", () -> Shadows.shadowOf(thread).getOptionsMenu() != null
				&& Shadows.shadowOf(thread).getOptionsMenu().findItem(R.id.menu_overflow) != null
				&& thread.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, Shadows.shadowOf(thread).getOptionsMenu().findItem(R.id.menu_overflow)));
		View[] found = new View[1];
		await("the menu's Close", () -> (found[0] = findInWindows(thread, "Close")) != null);
		View close = found[0];
		while (!close.isClickable()) close = (View) close.getParent();
		close.performClick();

		Intent closing = Shadows.shadowOf(thread).getNextStartedActivity();
		assertEquals("com.zallano.ui.activities.PostCloseActivity", closing.getComponent().getClassName());
		assertEquals(1000L, closing.getLongExtra("extras.post_id", -1));
	}

	private static View findInWindows(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		for (android.app.Dialog sheet : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (view == null && sheet.getWindow() != null) view = find(sheet.getWindow().getDecorView(), text);
		}
		return view;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}

/*
 * Checks the rating prompt shown after posting a comment. The user qualifies for it through three
 * settings: the login and session answers list android_google_rate in scheduled_banners, the
 * launch counter is 10, and the install time is four days back. Answering Yes and then Rate must
 * start a VIEW intent for the app's market URI. That answer must also send banners/mark_as_seen
 * with the banner's name.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.zallano.R;

import org.junit.Test;

/**
 * A user who has used the app for days (ten launches, the session's "android_google_rate") is asked, after a
 * comment, whether they like it; Yes, then Rate, opens the app's store page and marks the prompt seen.
 */
public class SurveyJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		// The literal replace only takes effect if the login fixture contains exactly
		// "\"scheduled_banners\": []" with that spacing; otherwise the banner list stays empty.
		String rate = Fixtures.json("users/login", server).replace("\"scheduled_banners\": []", "\"scheduled_banners\": [\"android_google_rate\"]");
		// Login and the session-user call both get the same body, so the banner is present
		// whichever of them loads the session.
		server.answer("users/login", rate).answer("users/get_session_user", rate);
	}

	@Test
	public void satisfiedUserRatesTheApp() throws Exception {
		twist.getSharedPreferences("launch_counter", 0).edit().putInt("counter", 10).commit();
		// 4 * 86_400_000 ms is four days, so the stored install time is 345,600,000 ms before now.
		twist.getSharedPreferences("installation_info", 0).edit().putLong("time", System.currentTimeMillis() - 4 * 86_400_000L).commit();
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zallano"));
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new android.content.pm.ActivityInfo();
		storeApp.activityInfo.packageName = "com.android.vending";
		storeApp.activityInfo.name = "Store";
		// Registering a resolver for the market intent gives the package manager an activity that
		// answers it.
		shadowOf(twist.getPackageManager()).addResolveInfoForIntent(store, storeApp);
		Activity thread = openInboxThread(signIn());
		server.answer("comments/add", Fixtures.json("comments/add", server)).answer("banners/mark_as_seen", "{}");
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		tap("Composer reply");
		((EditText) thread.findViewById(R.id.input)).setText("And then the store.");
		thread.findViewById(R.id.submit_button).performClick();

		// The prompt comes up after the comment is submitted; Yes has to be answered before Rate
		// is offered.
		tap(twist.getString(R.string.dialog_button_yes));
		tap(twist.getString(R.string.dialog_button_rate));
		Intent[] opened = new Intent[1];
		// Each poll takes one started intent off the queue, so intents that are not VIEW are
		// passed over until the store page's intent comes up.
		await("the store page", () -> (opened[0] = shadowOf(thread).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(opened[0].getAction()));
		assertEquals("market://details?id=com.zallano", opened[0].getDataString());
		await("banners/mark_as_seen", () -> !server.sent("banners/mark_as_seen").isEmpty());
		assertEquals("android_google_rate", server.sent("banners/mark_as_seen").get(0).field("name"));
	}
}

package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zallano.ui.activities.HomeActivity;
import com.zallano.util.FeatureFlag;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The new inbox: with the transition modal on, Home walks through its two steps and activates the new inbox. */
public class InboxMigrationJobTest extends JobTest {
	@Test
	public void transitionModalActivatesTheNewInbox() throws Exception {
		twist.getFeatureFlags().setEnabled(FeatureFlag.NEW_TWIST_TRANSITION_MODAL, true);
		server.answer("inbox/activate", "{}");
		HomeActivity home = signIn();

		press(home, "inbox_migration_first");
		press(home, "inbox_migration_second");

		await("inbox/activate", () -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return !server.sent("inbox/activate").isEmpty();
		});
		assertEquals("10", server.sent("inbox/activate").get(0).field("workspace_id"));
	}

	private void press(HomeActivity home, String step) throws InterruptedException {
		DialogFragment[] dialog = new DialogFragment[1];
		// The view model's state reaches the screen after a short delay: the main looper's clock moves on as a device's does.
		await(step, () -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return (dialog[0] = find(home, step)) != null && dialog[0].getDialog() != null;
		});
		((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static DialogFragment find(HomeActivity home, String tag) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			Fragment found = fragment.getChildFragmentManager().findFragmentByTag(tag);
			if (found != null) return (DialogFragment) found;
		}
		return null;
	}
}

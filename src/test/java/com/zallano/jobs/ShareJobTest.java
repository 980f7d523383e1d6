package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.service.chooser.ChooserTarget;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.ShareRouterActivity;
import com.zallano.ui.services.DirectShareChooserTargetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.xmlpull.v1.XmlPullParser;

/** Job: text shared from another app goes into a conversation picked on the system share sheet. */
public class ShareJobTest extends JobTest {
	@Override
	protected void answerSignIn() throws java.io.IOException {
		super.answerSignIn();
		MessagesJobTest.answerConversation(server);
	}

	/** The direct-share target names the conversation by the other member; sharing to it opens the conversation with the text. */
	@Test
	public void shareToTheDirectShareTarget() throws Exception {
		signIn();
		ChooserTarget target = Robolectric.setupService(DirectShareChooserTargetService.class).onGetChooserTargets(null, null).get(0);
		assertEquals("Charles", target.getTitle().toString());
		opensTheConversation(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Notes").putExtras(target.getIntentExtras()));
	}

	/**
	 * After sign-in and a change of the conversation, its sharing shortcut is published in the category of the share
	 * sheet's share target (the launcher's shortcuts resource); sharing through it opens the conversation with the text.
	 */
	@Test
	public void shareThroughTheConversationShortcut() throws Exception {
		signIn();
		twist.appComponent.apiClient.markConversationAsUnread(10, 200, 1, 2);
		ShortcutInfoCompat[] shortcut = new ShortcutInfoCompat[1];
		await("the conversation's shortcut", () -> (shortcut[0] = ShortcutManagerCompat.getDynamicShortcuts(twist).stream()
				.filter(s -> s.getId().equals("conversation_200")).findFirst().orElse(null)) != null);
		ActivityInfo launcher = twist.getPackageManager().getActivityInfo(new ComponentName(twist, HomeActivity.class), PackageManager.GET_META_DATA);
		XmlResourceParser shareTargets = twist.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
		while (shareTargets.next() != XmlPullParser.END_DOCUMENT && !"category".equals(shareTargets.getName())) {
		}
		assertTrue(shortcut[0].getCategories().contains(shareTargets.getAttributeValue("http://schemas.android.com/apk/res/android", "name")));
		opensTheConversation(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Notes").putExtra(Intent.EXTRA_SHORTCUT_ID, "conversation_200"));
	}

	private void opensTheConversation(Intent share) throws InterruptedException {
		Activity router = Robolectric.buildActivity(ShareRouterActivity.class, share).setup().get();
		Intent[] open = new Intent[1];
		await("the conversation", () -> (open[0] = Shadows.shadowOf(router).getNextStartedActivity()) != null);
		assertEquals(ConversationDetailActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals(200L, open[0].getLongExtra("extras.conversation_id", -1));
	}
}

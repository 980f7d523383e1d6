package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.service.chooser.ChooserTarget;

import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.activities.ShareRouterActivity;
import com.zallano.ui.services.DirectShareChooserTargetService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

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

	private void opensTheConversation(Intent share) throws InterruptedException {
		Activity router = Robolectric.buildActivity(ShareRouterActivity.class, share).setup().get();
		Intent[] open = new Intent[1];
		await("the conversation", () -> (open[0] = Shadows.shadowOf(router).getNextStartedActivity()) != null);
		assertEquals(ConversationDetailActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals(200L, open[0].getLongExtra("extras.conversation_id", -1));
	}
}

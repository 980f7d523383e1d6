/*
 * Follows the composer's integrations from the slash key to a dispatched card action, and checks
 * the user info built for an integration. With the new actions sheet on, "/" typed in thread
 * 1000's reply field opens the actions sheet, whose view model lists the workspace's integration.
 * Picking it opens the card sheet, whose view model fetches the card and sends its submit on the
 * same dispatch endpoint.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse;
import com.melnolor.adaptive_cardist.model.action.Action;
import com.zallano.R;
import com.zallano.integrations.AdaptiveCardistViewModel;
import com.zallano.integrations.model.IntegrationRequestUserInfo;
import com.zallano.ui.fragments.dialogs.IntegrationsBottomSheetFragment;
import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment;
import com.zallano.util.FeatureFlag;
import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import app.conversation.detail.AdaptiveCardistContextDelegate;
import app.conversation.detail.CreateUserInfoCoroutine;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;

/**
 * "/" in the comment composer (new actions sheet on) opens the actions sheet, which fetches and lists the
 * workspace's integrations (integrations/ui_extensions/get); the one picked opens its card
 * (integrations/ui_extensions_dispatch/<id>), and the card's action is dispatched there.
 */
public class IntegrationJobTest extends JobTest {
	/**
	 * Searches depth-first through each fragment's child manager before the next sibling, so a
	 * sheet added under another fragment is found as well as one on the activity.
	 */
	private static <T extends Fragment> T find(FragmentManager manager, Class<T> kind) {
		for (Fragment fragment : manager.getFragments()) {
			Fragment found = kind.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), kind);
			if (found != null) return kind.cast(found);
		}
		return null;
	}

	@Test
	public void slashListsTheIntegrationWhoseCardIsRun() throws Exception {
		twist.getFeatureFlags().setEnabled(FeatureFlag.NEW_ACTIONS_BOTTOM_SHEET, true);
		FragmentActivity thread = (FragmentActivity) openInboxThread(signIn());
		// Answered before "/" is typed, so the sheet's fetch gets one composer integration; its id
		// 7 names the dispatch endpoint used below.
		server.answer("integrations/ui_extensions/get", "[{\"id\": 7, \"integration_id\": 3, \"extension_type\": \"composer\", \"name\": \"Reminders\", "
				+ "\"def_version\": \"1\", \"description\": \"Remind me\", \"minimum_cardist_version\": \"1\", \"url\": \"" + server.url() + "/reminders\"}]");
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		tap("Composer reply");
		EditText input = thread.findViewById(R.id.input);
		input.requestFocus();
		input.append("/");

		// One-slot arrays let the await lambdas hand back what they found, since a lambda cannot
		// assign a local variable.
		ActionsBottomSheetFragment[] shown = new ActionsBottomSheetFragment[1];
		await("the actions sheet", () -> (shown[0] = find(thread.getSupportFragmentManager(), ActionsBottomSheetFragment.class)) != null);
		await("integrations/ui_extensions/get", () -> !server.sent("integrations/ui_extensions/get").isEmpty());
		assertEquals("10", server.sent("integrations/ui_extensions/get").get(0).field("workspace_id"));
		// A provider on the shown sheet returns that sheet's own view model, so the test reads and
		// drives the state the sheet shows.
		ActionsBottomSheetViewModel model = new ViewModelProvider(shown[0]).get(ActionsBottomSheetViewModel.class);
		List<ActionsBottomSheetViewModel.IntegrationAction>[] listed = new List[1];
		// Holds only once exactly one integration, "Reminders", is listed; a second entry keeps
		// the wait going.
		await("the workspace's integration listed", () -> (listed[0] = model.getMutableState().getValue().getIntegrations()).size() == 1
				&& listed[0].get(0).getIntegration().getName().equals("Reminders"));
		// Set just before selecting, so both the card's fetch and the later submit read it: one
		// text block and one Submit action with id "remind".
		server.answer("integrations/ui_extensions_dispatch/7", "{\"card\": {\"type\": \"PrinoMex\", \"version\": \"1.4\", \"melnolorCardVersion\": \"0.6\", "
				+ "\"body\": [{\"type\": \"TextBlock\", \"text\": \"Remind me of the mill\"}], \"actions\": [{\"type\": \"Action.Submit\", \"id\": \"remind\", \"title\": \"Remind\"}]}}");
		model.selectIntegration(listed[0].get(0));

		// the composer opens the integration's card (its first request), whose action is dispatched on the same path
		IntegrationsBottomSheetFragment[] card = new IntegrationsBottomSheetFragment[1];
		await("the integration's card", () -> (card[0] = find(thread.getSupportFragmentManager(), IntegrationsBottomSheetFragment.class)) != null);
		AdaptiveCardistViewModel cardModel = new ViewModelProvider(card[0]).get(AdaptiveCardistViewModel.class);
		AdaptiveCardistResponse[] response = new AdaptiveCardistResponse[1];
		// Any state other than Data, or Data without a value, keeps the wait going.
		await("the card", () -> cardModel.getState().getValue() instanceof AdaptiveCardistViewModel.State.Data
				&& (response[0] = ((AdaptiveCardistViewModel.State.Data) cardModel.getState().getValue()).getValue()) != null);
		Action.Submit remind = (Action.Submit) response[0].getPrinoMex().getActions().get(0);
		cardModel.submitIntegrationAction(listed[0].get(0).getIntegration(), "remind", remind);
		// Two calls on this endpoint: the first fetched the card, the second carries the submit.
		await("the card's action dispatched", () -> server.sent("integrations/ui_extensions_dispatch/7").size() == 2);
		assertTrue(server.sent("integrations/ui_extensions_dispatch/7").get(1).form.query().contains("\"submit\""));
	}

	/** A card opened from thread 1000 (channel 100) tells the integration that thread and that channel. */
	@Test
	public void userInfoNamesTheThreadAndItsChannel() throws Exception {
		signIn();
		// Runs the coroutine's body directly with Unit as its input; the 100L and 1000L arguments
		// come back as the info's channel and thread ids.
		IntegrationRequestUserInfo info = (IntegrationRequestUserInfo) new CreateUserInfoCoroutine(new AdaptiveCardistContextDelegate(twist),
				10L, 1L, null, 100L, 1000L, true, null).invokeSuspend(Unit.INSTANCE);
		assertEquals(1000L, info.getTwist().getThread().getId());
		assertEquals(100L, info.getTwist().getChannel().getId());
	}
}

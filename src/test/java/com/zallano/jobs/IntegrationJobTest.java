package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment;
import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;

/**
 * Job 23: the actions sheet, opened with its workspace as the composer's sheet factory opens it, fetches and lists the
 * workspace's integrations (integrations/ui_extensions/get); picking one hands it to the composer.
 */
public class IntegrationJobTest extends JobTest {
	@Test
	public void actionsSheetListsAndPicksTheWorkspacesIntegration() throws Exception {
		FragmentActivity thread = (FragmentActivity) openInboxThread(signIn());
		server.answer("integrations/ui_extensions/get", "[{\"id\": 7, \"integration_id\": 3, \"extension_type\": \"composer\", \"name\": \"Reminders\", "
				+ "\"def_version\": \"1\", \"description\": \"Remind me\", \"minimum_cardist_version\": \"1\", \"url\": \"" + server.url() + "/reminders\"}]");
		Bundle[] picked = new Bundle[1];
		thread.getSupportFragmentManager().setFragmentResultListener(ActionsBottomSheetFragment.REQUEST_KEY, thread, (key, result) -> picked[0] = result);
		ActionsBottomSheetFragment sheet = new ActionsBottomSheetFragment();
		sheet.setArguments(BundleKt.bundleOf(new Pair<>("actions_bottom_sheet:peek_height", 400), new Pair<>("actions_bottom_sheet:workspace_id", 10L)));
		sheet.show(thread.getSupportFragmentManager(), "ActionsBottomSheetFragment");

		await("integrations/ui_extensions/get", () -> !server.sent("integrations/ui_extensions/get").isEmpty());
		assertEquals("10", server.sent("integrations/ui_extensions/get").get(0).field("workspace_id"));
		ActionsBottomSheetViewModel model = new ViewModelProvider(sheet).get(ActionsBottomSheetViewModel.class);
		List<ActionsBottomSheetViewModel.IntegrationAction>[] listed = new List[1];
		await("the workspace's integration listed", () -> (listed[0] = model.getMutableState().getValue().getIntegrations()).size() == 1
				&& listed[0].get(0).getIntegration().getName().equals("Reminders"));
		model.selectIntegration(listed[0].get(0));
		await("the picked integration handed on", () -> picked[0] != null);
		ActionsBottomSheetFragment.ActionResult result = picked[0].getParcelable("action_result:value");
		assertEquals(7L, result.getIntegration().getIdentifier());
	}
}

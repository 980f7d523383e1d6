package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment;
import com.zallano.util.FeatureFlag;
import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import java.util.List;

import org.junit.Test;

/**
 * Job 23: "/" in the comment composer (new actions sheet on) opens the actions sheet, which fetches and lists the
 * workspace's integrations (integrations/ui_extensions/get); picking one hands it on as the sheet's result.
 */
public class IntegrationJobTest extends JobTest {
	private static ActionsBottomSheetFragment sheet(FragmentManager manager) {
		for (Fragment fragment : manager.getFragments()) {
			Fragment found = fragment instanceof ActionsBottomSheetFragment ? fragment : sheet(fragment.getChildFragmentManager());
			if (found != null) return (ActionsBottomSheetFragment) found;
		}
		return null;
	}

	@Test
	public void slashListsAndPicksTheWorkspacesIntegration() throws Exception {
		twist.getFeatureFlags().setEnabled(FeatureFlag.NEW_ACTIONS_BOTTOM_SHEET, true);
		FragmentActivity thread = (FragmentActivity) openInboxThread(signIn());
		server.answer("integrations/ui_extensions/get", "[{\"id\": 7, \"integration_id\": 3, \"extension_type\": \"composer\", \"name\": \"Reminders\", "
				+ "\"def_version\": \"1\", \"description\": \"Remind me\", \"minimum_cardist_version\": \"1\", \"url\": \"" + server.url() + "/reminders\"}]");
		await("the thread's comment", () -> findText(thread.getWindow().getDecorView(), "First, the mill.") != null);
		tap("Composer reply");
		EditText input = thread.findViewById(R.id.input);
		input.requestFocus();
		input.append("/");

		ActionsBottomSheetFragment[] shown = new ActionsBottomSheetFragment[1];
		await("the actions sheet", () -> (shown[0] = sheet(thread.getSupportFragmentManager())) != null);
		await("integrations/ui_extensions/get", () -> !server.sent("integrations/ui_extensions/get").isEmpty());
		assertEquals("10", server.sent("integrations/ui_extensions/get").get(0).field("workspace_id"));
		ActionsBottomSheetViewModel model = new ViewModelProvider(shown[0]).get(ActionsBottomSheetViewModel.class);
		List<ActionsBottomSheetViewModel.IntegrationAction>[] listed = new List[1];
		await("the workspace's integration listed", () -> (listed[0] = model.getMutableState().getValue().getIntegrations()).size() == 1
				&& listed[0].get(0).getIntegration().getName().equals("Reminders"));
		// (the composer's own listener would open the integration's card, which its own client fetches from the real host)
		Bundle[] picked = new Bundle[1];
		shown[0].getParentFragmentManager().setFragmentResultListener(ActionsBottomSheetFragment.REQUEST_KEY, thread, (key, result) -> picked[0] = result);
		model.selectIntegration(listed[0].get(0));
		await("the picked integration handed on", () -> picked[0] != null);
		assertEquals(7L, picked[0].<ActionsBottomSheetFragment.ActionResult>getParcelable("action_result:value").getIntegration().getIdentifier());
	}
}

/*
 * An onboarding step that gathers email addresses as chips and asks to invite them to one
 * workspace. View setup builds a ChipsController that supports contacts but not groups and ties
 * its change callback to the Next button, which shows only while at least one email exists. Next
 * hides the keyboard, runs an InviteUsersRequest with the chip emails and goes on, and Skip just
 * goes on. inviteUsers adds one USER invite per email to a batch, using the workspace id read from
 * the arguments.
 */
package com.zallano.ui.fragments;

import app.core.api.request.RequestBatch;
import app.core.ui.chips.ChipsController;
import app.core.ui.fragments.InviteUsersRequest;
import app.core.ui.fragments.OnboardingStepFragment;
import app.core.util.android.ConversationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.ui.widgets.chips.ContactChipsView;

import f.b.k.l_2;

import java.util.Collection;
import java.util.Set;

public class InviteToTeamFragment extends OnboardingStepFragment {
  public static final String EXTRA_WORKSPACE_ID = "extras.workspace_id";

  /**
   * Read from the arguments in b, and -1 when the key is absent.
   */
  public long workspaceId;

  public ChipsController chipsController;

  public Toolbar mToolbar;
  public ContactChipsView mChipView;
  public View mChipDividerView;
  public RecyclerView mChipRecyclerView;
  public Button mSkipButton;
  public Button mNextButton;

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_invite_to_team, container, false);
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    ConversationUtils.setupToolbar((l_2) s(), mToolbar, null);

    chipsController = new ChipsController(this, savedInstanceState, null);
    chipsController.groupsSupported = false;
    chipsController.contactsSupported = true;
    // Keeps Next in step with each chip change. The call at the end of this method sets it for the
    // chips present at startup.
    chipsController.onChipsChangedListener = this::updateNextButtonVisibility;
    chipsController.bind(mChipView, mChipDividerView, mChipRecyclerView, savedInstanceState);
    mChipView.setHint(c(R.string.onboarding_invite_user_hint));

    mSkipButton.setOnClickListener(v -> goToNextStep());
    mNextButton.setOnClickListener(v -> {
      ConversationUtils.hideKeyboard(s());

      // goToNextStep runs right after execute returns, in the same click, so the step does not
      // wait for the invite result.
      final Set<String> emails = chipsController.emails;
      apiClient.execute(new InviteUsersRequest(this, emails));

      goToNextStep();
    });

    updateNextButtonVisibility();
  }

  /**
   * Visibility changes only on a real GONE-to-VISIBLE or VISIBLE-to-GONE transition, so a button
   * in any other state, such as INVISIBLE, is left as it is.
   */
  public final void updateNextButtonVisibility() {
    final boolean hasEmails = !chipsController.emails.isEmpty();

    if (hasEmails && mNextButton.getVisibility() == View.GONE) {
      mNextButton.setVisibility(View.VISIBLE);
    } else if (!hasEmails && mNextButton.getVisibility() == View.VISIBLE) {
      mNextButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);
    workspaceId = j.getLong(EXTRA_WORKSPACE_ID, -1L);
  }

  @Override
  public void d(Bundle outState) {
    // Chip state is saved through the controller, so the bundle later given to its constructor and
    // bind can restore it.
    chipsController.saveState(outState);
  }

  @Override
  public void a(int requestCode, int resultCode, Intent data) {
    // The result is passed on unchanged to the controller.
    chipsController.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void a(int requestCode, String[] permissions, int[] grantResults) {
    chipsController.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void m0() {
    ChipsController chipsController = this.chipsController;
    chipsController.chipsView.setOnSearchListener(null);
    chipsController.fragment = null;
    chipsController.chipsView = null;
    chipsController.dividerView = null;
    chipsController.recyclerView = null;
    chipsController.onChipsChangedListener = null;
    super.m0();
  }

  public void inviteUsers(Collection<String> emails, RequestBatch request) {
    for (String email : emails) {
      // One call per email, each with role "USER", a null id array and 1. An empty collection adds
      // nothing.
      request.inviteUser(workspaceId, email, "USER", (long[]) null, 1);
    }
  }

  @Override public String getScreenName() {
    return "invite_to_team";
  }

  /**
   * teamId is stored under EXTRA_WORKSPACE_ID, the key b reads into workspaceId.
   */
  public static InviteToTeamFragment newInstance(long teamId) {
    Bundle args = new Bundle();
    args.putLong(EXTRA_WORKSPACE_ID, teamId);

    InviteToTeamFragment fragment = new InviteToTeamFragment();
    fragment.l(args);
    return fragment;
  }
}

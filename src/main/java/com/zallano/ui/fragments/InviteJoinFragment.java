/*
 * Shows a pending team invite and lets the user go on to join it. At view setup it renders invite
 * info already held on the Twist instance; otherwise it shows the spinner and runs an
 * InviteInfoRequest. InviteReceiver handles the two getone actions, either switching to the error
 * layout or passing the carried InviteInfo to showInviteInfo. That method fills in the title,
 * avatars and description, or for a create_team flow jumps straight to another screen through the
 * listener cast to InviteFlowFragment. inviteMode selects between invite-code and URL-join wording
 * and requests.
 */
package com.zallano.ui.fragments;

import app.core.api.request.RequestBatch;
import app.core.model.ApiError;
import app.core.model.InviteInfo;
import app.core.model.User;
import app.core.ui.avatar.source.user.UserAvatars;
import app.core.ui.fragments.InviteFlowFragment;
import app.core.ui.fragments.InviteInfoRequest;
import app.core.ui.fragments.base.BaseFragment;
import app.core.util.android.ConversationUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.widgets.avatar.MultipleAvatarView;

import f.r.a.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteJoinFragment extends BaseFragment {
  /**
   * Taken from y_2 when it is non-null, else from the context. It is later cast to
   * InviteFlowFragment, so that object must also be of that type or the join button and the
   * create_team path throw ClassCastException.
   */
  public OnInviteJoinListener listener;

  public final InviteReceiver receiver = new InviteReceiver();

  public ImageView mLogoView;
  public ImageView mImageView;
  public TextView mTitleView;
  public TextView mDescriptionView;
  public MultipleAvatarView mUsersAvatarView;
  public Button mJoinButton;
  public TextView mEmptyView;
  public ContentLoadingProgressBar mProgressBar;

  /**
   * Read back in b from the keys newInstance writes. An inviteMode of "invite_code" selects the
   * invite-code request and wording, and any other value, null included, selects the URL-join
   * path.
   */
  public String inviteCode;
  public String inviteMode;

  /**
   * Tracks the last setLoadingState call and is written by d and restored by b.
   */
  public boolean isLoading;

  /**
   * Both strings go into the Bundle under the same keys that b reads back, and either may be null.
   */
  public static InviteJoinFragment newInstance(String inviteCode, String inviteMode) {
    Bundle args = new Bundle();
    args.putString("extras.invite_code", inviteCode);
    args.putString("extras.invite_mode", inviteMode);

    InviteJoinFragment fragment = new InviteJoinFragment();
    fragment.l(args);
    return fragment;
  }


  @Override
  public void a(Context context) {
    super.a(context);

    // Any ClassCastException is replaced by one whose message names OnInviteJoinListener. The
    // context is used only when y_2 is null.
    try {
      if (y_2 != null) {
        listener = (OnInviteJoinListener) y_2;
      } else {
        listener = (OnInviteJoinListener) context;
      }
    } catch (ClassCastException e) {
      throw new ClassCastException("Parent must implement OnInviteJoinListener");
    }
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_invite_join, container, false);
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    super.a(view, savedInstanceState);
    ConversationUtils.prepareLayout((ViewGroup) view);

    mUsersAvatarView.setGlide(a.c.a.b.a(this));

    // Picks the next screen by whether a current user exists: with none it shows "signup_form",
    // otherwise "accept_invite".
    mJoinButton.setOnClickListener(v -> {
      if (Twist.from(J0()).getCurrentUser() == null) {
        ((InviteFlowFragment) listener).showScreen("signup_form");
      } else {
        ((InviteFlowFragment) listener).showScreen("accept_invite");
      }
    });

    // Info already held on the Twist instance is rendered at once, with no request and no spinner.
    final InviteInfo inviteInfo = Twist.getInstance().pendingInviteInfo;
    if (inviteInfo != null) {
      showInviteInfo(inviteInfo);
    } else {
      setLoadingState(true, false);

      apiClient.execute(new InviteInfoRequest(this));
    }
  }

  /**
   * Adds one call to the batch: getInvite in invite-code mode, getUrlJoin otherwise, each with
   * inviteCode and 2.
   */
  public void acceptInvite(RequestBatch request) {
    if ("invite_code".equals(inviteMode)) {
      request.getInvite(inviteCode, 2);
    } else {
      request.getUrlJoin(inviteCode, 2);
    }
  }

  @Override
  public void d(Bundle outState) {
    // Only the loading flag is saved here, because b reads the invite strings back from j.
    outState.putBoolean("extras.is_loading", isLoading);
  }

  @Override
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);
    inviteCode = j.getString("extras.invite_code");
    inviteMode = j.getString("extras.invite_mode");

    if (savedInstanceState != null) {
      isLoading = savedInstanceState.getBoolean("extras.is_loading");
    }
  }

  @Override
  public void v0() {
    super.v0();
    // Passes the shared receiver along with the filter from getFilter. s0 passes the same final
    // instance alone.
    a_2.a(z()).a(receiver, receiver.getFilter());
  }

  @Override
  public void s0() {
    super.s0();
    a_2.a(z()).a(receiver);
  }

  @SuppressWarnings("all")
  public final void showInviteInfo(InviteInfo inviteInfo) {
    // A create_team flow renders nothing. It shows "accept_invite" when the session is logged in,
    // else "signup_form", and returns before setLoadingState, so the current layout stays as it
    // was.
    if (inviteInfo.getFlow() != null && inviteInfo.getFlow().equals("create_team")) {
      InviteFlowFragment flowFragment = (InviteFlowFragment) listener;
      if (Twist.getSession(flowFragment.z()).isLoggedIn()) {
        flowFragment.showScreen("accept_invite");
      } else {
        flowFragment.showScreen("signup_form");
      }

      return;
    }

    setLoadingState(false, false);

    int moreUsersCount;
    List<User> previewUsers = new ArrayList<>();

    // A null users list leaves previewUsers empty. Otherwise the remaining users are sorted by
    // full name, ignoring case, so the previews come out alphabetical.
    if (inviteInfo.getUsers() != null) {
      for (User user : inviteInfo.getUsers()) {
        if (!user.isBot()) { // filter bot user
          previewUsers.add(user);
        }
      }

      Collections.sort(previewUsers, (user1, user2) -> user1.getFullName().compareToIgnoreCase(user2.getFullName()));
    }

    // With more than four previews, the first three are kept and the rest are counted from
    // getUserCount. Example: 10 users with 6 non-bots show 3 avatars and 10 - 3 = 7 more. With
    // exactly four, all four show and the count is 0.
    if (previewUsers.size() > 4) {
      previewUsers = previewUsers.subList(0, 3);
      moreUsersCount = inviteInfo.getUserCount() - previewUsers.size();
    } else {
      moreUsersCount = 0;
    }

    CharSequence title;
    // The title stays null when users is null. Invite-code mode fills in both inviter and team
    // names, and any other mode only the team name.
    if (inviteInfo.getUsers() == null) {
      title = null;
    } else if ("invite_code".equals(inviteMode)) {
      a.i.a.b phrase = a.i.a.b.a(z(), R.string.invite_title);
      phrase.a("user_name", inviteInfo.getInviter().getFullName());
      phrase.a("team_name", inviteInfo.getTeamName());
      title = phrase.b();
    } else {
      a.i.a.b phrase = a.i.a.b.a(z(), R.string.join_title);
      phrase.a("team_name", inviteInfo.getTeamName());
      title = phrase.b();
    }
    mTitleView.setText(title);
    mUsersAvatarView.setAvatars(UserAvatars.from(previewUsers), moreUsersCount);

    if ("invite_code".equals(inviteMode)) {
      CharSequence description = null;
      // Example: a count of 5 becomes 4 after the pre-decrement and takes the plural string with
      // counter 4. A count of 1 becomes 0 and takes the single-member string. With null users
      // nothing is decremented and the description stays null.
      int otherUsersCount = inviteInfo.getUserCount();
      if (inviteInfo.getUsers() != null) {
        // The inviter is not counted among the other team members
        if (--otherUsersCount > 0) {
          String quantityString = N().getQuantityString(R.plurals.users_invite_more_postfix, otherUsersCount);
          a.i.a.b phrase = new a.i.a.b(quantityString);
          phrase.a("user_name", inviteInfo.getInviter().getShortName());
          phrase.a("counter", otherUsersCount);
          description = phrase.b();
        } else {
          a.i.a.b phrase = a.i.a.b.a(z(), R.string.users_invite_team_single_postfix);
          phrase.a("user_name", inviteInfo.getInviter().getShortName());
          description = phrase.b();
        }
      }
      mDescriptionView.setText(description);
    } else {
      // This hides the description after setLoadingState(false, false) made it visible, so it must
      // stay after that call.
      mDescriptionView.setVisibility(View.GONE);
    }
  }

  /**
   * Sets up one of three layouts: loading shows only the progress bar, error shows only the empty
   * view, and content shows every view except the empty one. isError counts only when isLoading is
   * false.
   */
  public final void setLoadingState(boolean isLoading, boolean isError) {
    this.isLoading = isLoading;

    if (isLoading) {
      mProgressBar.b();
      mEmptyView.setVisibility(View.GONE);
      mLogoView.setVisibility(View.GONE);
      mImageView.setVisibility(View.GONE);
      mTitleView.setVisibility(View.GONE);
      mUsersAvatarView.setVisibility(View.GONE);
      mDescriptionView.setVisibility(View.GONE);
      mJoinButton.setVisibility(View.GONE);
    } else if (isError) {
      mProgressBar.a();
      mEmptyView.setVisibility(View.VISIBLE);
      mLogoView.setVisibility(View.GONE);
      mImageView.setVisibility(View.GONE);
      mTitleView.setVisibility(View.GONE);
      mUsersAvatarView.setVisibility(View.GONE);
      mDescriptionView.setVisibility(View.GONE);
      mJoinButton.setVisibility(View.GONE);
    } else {
      mProgressBar.a();
      mEmptyView.setVisibility(View.GONE);
      mLogoView.setVisibility(View.VISIBLE);
      mImageView.setVisibility(View.VISIBLE);
      mTitleView.setVisibility(View.VISIBLE);
      mUsersAvatarView.setVisibility(View.VISIBLE);
      mDescriptionView.setVisibility(View.VISIBLE);
      mJoinButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Switches to the error layout, then shows a toast only when a message is given.
   */
  public static void showErrorToast(InviteJoinFragment fragment, Activity activity, String errorMessage) {
    fragment.setLoadingState(false, true);

    if (errorMessage != null) {
      ConversationUtils.showToast(activity, errorMessage);
    }
  }

  // region INNER TYPES

  public interface OnInviteJoinListener {
  }

  public class InviteReceiver extends BroadcastReceiver {
    /**
     * These are the same two actions that onReceive switches on.
     */
    public final IntentFilter getFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("/v3/invites/getone");
      filter.addAction("/v3/url_join/getone");

      return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      final androidx.fragment.app.FragmentActivity activity = s();

      // The broadcast is ignored without an action or when s() is null, since the error toast
      // needs that activity.
      if (intent == null || intent.getAction() == null || activity == null) {
        return;
      }

      final ApiError error = ConversationUtils.getError(intent);
      if (error != null) {
        // Code 110 shows the error layout with no toast. Any other error also shows the
        // invite-not-found text.
        if (error.code == 110) {
          showErrorToast(InviteJoinFragment.this, activity, null);
        } else {
          showErrorToast(InviteJoinFragment.this, activity, c(R.string.error_invite_not_found));
        }

        return;
      }

      // Both actions read the same extra and render it the same way.
      switch (intent.getAction()) {
        case "/v3/invites/getone": {
          final InviteInfo inviteInfo = intent.getParcelableExtra("extras.invite_info");
          showInviteInfo(inviteInfo);
          break;
        }
        case "/v3/url_join/getone": {
          final InviteInfo inviteInfo = intent.getParcelableExtra("extras.invite_info");
          showInviteInfo(inviteInfo);
          break;
        }
      }
    }
  }

  // endregion
}

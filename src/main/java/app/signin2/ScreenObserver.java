package app.signin2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import app.engine.Engine;
import app.model.User2;
import com.melnolor.androist.auth.apple.AppleAuthenticationDelegate;
import com.squareup.phrase.Phrase;
import app.ui.adapters.UserListAdapter;
import app.ui.base2.ToolbarFragment;
import app.ui.common.FeedbackHelper;
import app.ui.common.NavigationTarget;
import app.ui.listeners.EndlessScrollListener;
import app.viewmodel.JoinWorkspaceViewModel;
import app.viewmodel.LoginResult;
import app.viewmodel.SearchViewModel;
import app.viewmodel.SignInViewModel;
import app.viewmodel.TeamViewModel;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.InviteActivity;
import com.zallano.ui.fragments.AuthenticationFragment;
import com.zallano.ui.fragments.ChannelDetailFragment;
import com.zallano.ui.fragments.ConversationActions;
import com.zallano.ui.fragments.SearchResultFragment;
import com.zallano.ui.fragments.TeamFragment;
import com.zallano.ui.fragments.TeamPeopleStandaloneFragment;
import com.zallano.ui.fragments.WorkspaceMembersFragment;
import com.zallano.ui.widgets.IllustrationEmptyView;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Forwards a LiveData update to the screen selected by the type index.
 */
public final class ScreenObserver implements Observer {
    /**
     * This index selects the handler in onChanged; target and each update must match that
     * handler's casts, or a ClassCastException is thrown.
     */
    public final int type;
    
    public final Object target;
    
    /**
     * Target comes first, then the type index.
     */
    public ScreenObserver(Object object, int n) {
        this.type = n;
        this.target = object;
    }
    
    @Override
    public final void onChanged(Object t) {
        // Indexes 0 to 5 have their own handlers; any other value, negative included, goes to the
        // TeamFragment handler.
        switch (this.type) {
            case 0:
                onAppleSignInResult((AppleSignInFragment) target, (AppleAuthenticationDelegate.Result) t);
                break;
            case 1:
                onJoinState((InviteActivity) target, (JoinWorkspaceViewModel.JoinState) t);
                break;
            case 2:
                onActionIntent((ConversationActions) target, (Intent) t);
                break;
            case 3:
                onAppleAuthResult((AuthenticationFragment) target, (AppleAuthenticationDelegate.Result) t);
                break;
            case 4:
                onChannelId((ChannelDetailFragment) target, (Long) t);
                break;
            case 5:
                onSearchState((SearchResultFragment) target, (SearchViewModel.SearchState) t);
                break;
            default:
                onWorkspaceState((TeamFragment) target, (TeamViewModel.WorkspaceState) t);
                break;
        }
    }
    
    public static void onAppleSignInResult(AppleSignInFragment appleSignInFragment, AppleAuthenticationDelegate.Result result) {
        appleSignInFragment.getAuthResult().setValue(result);
        appleSignInFragment.dismiss();
    }
    
    public static void onJoinState(InviteActivity inviteActivity, JoinWorkspaceViewModel.JoinState joinState) {
        // Only a successful join acts; every other state is ignored.
        if (!(joinState instanceof JoinWorkspaceViewModel.JoinState.JoinSuccess)) {
            return;
        }
        JoinWorkspaceViewModel.JoinState.JoinSuccess joinSuccess = (JoinWorkspaceViewModel.JoinState.JoinSuccess) joinState;
        inviteActivity.loadWorkspace(joinSuccess.workspaceId);
    }
    
    public static void onActionIntent(ConversationActions conversationActions, Intent intent) {
        // A null intent shows an error toast instead of starting an activity.
        if (intent == null) {
            FeedbackHelper.showFragmentToastResWithDuration(conversationActions.fragment, R.string.error_loading_content, -1);
            return;
        }
        conversationActions.fragment.startActivity(intent);
    }

    public static void onAppleAuthResult(AuthenticationFragment authenticationFragment, AppleAuthenticationDelegate.Result result) {
        // The receiver is registered before the login request is sent, so a broadcast on either
        // action that comes back quickly is not missed.
        if (result instanceof AppleAuthenticationDelegate.Result.Success) {
            SignInViewModel viewModel = authenticationFragment.getViewModel();
            String token = ((AppleAuthenticationDelegate.Result.Success) result).getAuthorizationCode();
            String clientId = Twist.getCache().clientId;
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.context);
            SignInViewModel.LoginReceiver receiver = viewModel.loginReceiver;
            IntentFilter filter = new IntentFilter();
            filter.addAction("/v3.9/users/login_with_provider");
            filter.addAction("workspace_initiated");
            broadcastManager.registerReceiver(receiver, filter);
            Engine engine = viewModel.engine;
            AnalyticsManager analyticsManager = engine.analyticsManager;
            AnalyticsManager.track$default(analyticsManager, Event.SignIn.Apple.STARTED, true, false, 4);
            // The state becomes InProgress before the request starts, so observers see progress
            // before any result.
            viewModel.loginState.setValue(LoginResult.InProgress.INSTANCE);
            viewModel.engine.syncService.loginWithProvider("APPLE", token, clientId, 1);
        } else if (result instanceof AppleAuthenticationDelegate.Result.Error) {
            Context context = authenticationFragment.requireActivity();
            FeedbackHelper.showToast(context, authenticationFragment.getString(R.string.error_could_not_apple_sign_in));
        } else {
            // Cancelled and any other result give no feedback.
            boolean cancelled = result instanceof AppleAuthenticationDelegate.Result.Cancel;
        }
    }
    
    public static void onChannelId(ChannelDetailFragment channelDetailFragment, Long channelId) {
        // Navigation happens only while navigateToChannel is set; channelId is unboxed there, so
        // it must be non-null.
        if (!channelDetailFragment.navigateToChannel) {
            return;
        }
        HomeActivity.Companion companion = HomeActivity.Companion;
        Context context = channelDetailFragment.requireContext();
        NavigationTarget.ChannelTarget channelTarget = new NavigationTarget.ChannelTarget(channelId.longValue());
        Intent intent = companion.createIntent(context, channelTarget);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000). setFlags replaces any flags
        // createIntent set.
        intent.setFlags(67108864);
        channelDetailFragment.startActivity(intent);
    }
    
    public static void onSearchState(SearchResultFragment searchResultFragment, SearchViewModel.SearchState searchState) {
        // Loading empties the list and titles the empty view with the query before results arrive.
        if (searchState instanceof SearchViewModel.SearchState.Loading) {
            SearchViewModel.SearchState.Loading loading = (SearchViewModel.SearchState.Loading) searchState;
            searchResultFragment.adapter.items.clear();
            searchResultFragment.adapter.notifyDataSetChanged();
            io.melnolor.recyclerviewext.flippers.c_2 flipper = searchResultFragment.flipper;
            flipper.l(true, false);
            IllustrationEmptyView illustrationEmptyView = searchResultFragment.emptyView;
            CharSequence text = searchResultFragment.requireContext().getResources().getText(R.string.empty_text_search_results);
            Phrase counterFormatter = Phrase.from(text);
            // Fills the query argument of the empty-results text, so the title names the search.
            counterFormatter.put("query", loading.query);
            illustrationEmptyView.setTitle(counterFormatter.format());
        } else if (searchState instanceof SearchViewModel.SearchState.Success) {
            SearchViewModel.SearchState.Success success = (SearchViewModel.SearchState.Success) searchState;
            // The premium body is only ever set here and never cleared, so it stays on the empty
            // view after later results.
            if (success.premiumLock) {
                searchResultFragment.emptyView.setBody(searchResultFragment.getString(R.string.premium_lock_search_content));
            }
            // An empty result leaves the adapter as Loading left it, cleared, and leaves
            // canLoadMore and paging unchanged; only the flipper call below runs.
            if (!success.items.isEmpty()) {
                searchResultFragment.canLoadMore = success.hasMore;
                UserListAdapter userListAdapter = searchResultFragment.adapter;
                List<UserListAdapter.UserListItem> items = success.items;
                Map<Long, User2> users = success.users;
                // If either items or users is null, the adapter is not updated, but paging is
                // still reset below.
                if (users != null && items != null) {
                    List<UserListAdapter.UserListItem> adapterItems = userListAdapter.items;
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    Map<Long, User2> adapterUsers = userListAdapter.users;
                    adapterUsers.clear();
                    adapterUsers.putAll(users);
                    userListAdapter.notifyDataSetChanged();
                }
                EndlessScrollListener endlessScrollListener = searchResultFragment.scrollListener;
                // Each non-empty result restarts paging from offset 0 with no cursor.
                endlessScrollListener.offset = 0;
                endlessScrollListener.cursor = null;
            }
            io.melnolor.recyclerviewext.flippers.c_2 flipper = searchResultFragment.flipper;
            flipper.l(false, false);
        }
    }
    
    public static void onWorkspaceState(TeamFragment teamFragment, TeamViewModel.WorkspaceState workspaceState) {
        // A null state changes nothing, including the title and options menu.
        if (workspaceState == null) {
            return;
        }
        
        FragmentManager childFragmentManager = teamFragment.getChildFragmentManager();
        Fragment childFragment = childFragmentManager.findFragmentById(R.id.child_frame);
        // Swap the child screen only when the user type asks for a different one
        ToolbarFragment fragment1;
        // GUEST maps to WorkspaceMembersFragment, and any other userType maps to
        // TeamPeopleStandaloneFragment.
        if (Intrinsics.areEqual(workspaceState.userType, "GUEST") && !(childFragment instanceof WorkspaceMembersFragment)) {
            fragment1 = new WorkspaceMembersFragment();
        } else if (Intrinsics.areEqual(workspaceState.userType, "GUEST") || childFragment instanceof TeamPeopleStandaloneFragment) {
            fragment1 = null;
        } else {
            fragment1 = new TeamPeopleStandaloneFragment();
        }
        if (fragment1 != null) {
            FragmentManager childFragmentManager2 = teamFragment.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager2.beginTransaction();
            transaction.replace(R.id.child_frame, fragment1, null);
            // commit is asynchronous, so the new child may not be attached yet when the title and
            // menu refresh below.
            transaction.commit();
        }
        // Title and options menu refresh on every non-null state, even when the child is
        // unchanged.
        teamFragment.showTeamTitle();
        teamFragment.requireActivity().invalidateOptionsMenu();
    }
}

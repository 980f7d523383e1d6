/*
 * Dispatches one LiveData value to a static handler chosen by the integer given at construction,
 * casting the stored target and the value to the types that handler expects. The handlers cover an
 * Apple sign-in dialog result, a workspace join, a conversation action intent, an Apple
 * authentication result that starts a provider login, a standalone channel navigation, and the
 * team screen's child fragment swap. A target or value of the wrong type throws ClassCastException
 * at the cast in onChanged. The handlers share no state, and each one acts only on its own target
 * and value.
 */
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
import app.viewmodel.JoinWorkspaceViewModel;
import app.viewmodel.LoginResult;
import com.zallano.viewmodel.SearchResultViewModel;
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
public class ScreenObserver implements Observer {
    /**
     * Fixed at construction; it picks the handler in onChanged.
     */
    public final int type;
    
    /**
     * The screen or helper the handler acts on; its runtime class must match the one the type
     * expects.
     */
    public final Object target;
    
    public ScreenObserver(Object object, int n) {
        this.type = n;
        this.target = object;
    }
    
    @Override
    public void onChanged(Object t) {
        // Indexes 0 to 4 have their own handlers (5: ScreenObserverLeftOut); any other value, negative included, goes to the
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
            default:
                // A null value passes the cast, and onWorkspaceState ignores it.
                onWorkspaceState((TeamFragment) target, (TeamViewModel.State) t);
                break;
        }
    }
    
    /**
     * Stores the result in the fragment's authResult holder first, then dismisses the fragment.
     */
    public static void onAppleSignInResult(AppleSignInFragment appleSignInFragment, AppleAuthenticationDelegate.Result result) {
        appleSignInFragment.getAuthResult().setValue(result);
        appleSignInFragment.dismiss();
    }
    
    public static void onJoinState(InviteActivity inviteActivity, JoinWorkspaceViewModel.JoinState joinState) {
        // Only JoinSuccess acts; other states are ignored, and so is null, since instanceof is
        // false for null.
        if (!(joinState instanceof JoinWorkspaceViewModel.JoinState.JoinSuccess)) {
            return;
        }
        JoinWorkspaceViewModel.JoinState.JoinSuccess joinSuccess = (JoinWorkspaceViewModel.JoinState.JoinSuccess) joinState;
        inviteActivity.loadWorkspace(joinSuccess.workspaceId);
    }
    
    public static void onActionIntent(ConversationActions conversationActions, Intent intent) {
        // On a null intent, a toast is shown with duration -1 and no activity starts.
        if (intent == null) {
            FeedbackHelper.showFragmentToastResWithDuration(conversationActions.fragment, R.string.error_loading_content, -1);
            return;
        }
        conversationActions.fragment.startActivity(intent);
    }

    public static void onAppleAuthResult(AuthenticationFragment authenticationFragment, AppleAuthenticationDelegate.Result result) {
        // Only a Success starts the provider login; its authorization code becomes the token.
        if (result instanceof AppleAuthenticationDelegate.Result.Success) {
            SignInViewModel viewModel = authenticationFragment.getViewModel();
            String token = ((AppleAuthenticationDelegate.Result.Success) result).getAuthorizationCode();
            // The cached invite code goes with the provider token, as in the Google sign-in (empty when none).
            String clientId = Twist.getCache().inviteCode == null ? "" : Twist.getCache().inviteCode;
            // The receiver is registered for both the login action and workspace_initiated before
            // the request is sent, so a reply that comes back at once is still received.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(viewModel.context);
            SignInViewModel.LoginReceiver receiver = viewModel.loginReceiver;
            IntentFilter filter = new IntentFilter();
            filter.addAction("/v3.9/users/login_with_provider");
            filter.addAction("workspace_initiated");
            broadcastManager.registerReceiver(receiver, filter);
            Engine engine = viewModel.engine;
            AnalyticsManager analyticsManager = engine.getAnalyticsManager();
            // The login's initial-loading timing starts here (as for the password login); the
            // receiver confirms or cancels it.
            analyticsManager.start(Event.Type.InitialLoading.INSTANCE, true);
            // The state becomes Initial (in progress) before the request starts, so observers see
            // progress before any result.
            viewModel._loginResults.setValue(LoginResult.Initial.INSTANCE);
            // Sends provider APPLE with the authorization code and the invite code; 1 is passed as
            // the last argument as given.
            viewModel.engine.apiClient.loginWithProvider("APPLE", token, clientId, 1);
        } else if (result instanceof AppleAuthenticationDelegate.Result.Error) {
            // An Error result shows a toast from the host activity and starts nothing.
            Context context = authenticationFragment.requireActivity();
            FeedbackHelper.showToast(context, authenticationFragment.getString(R.string.error_could_not_apple_sign_in));
        } else {
            // Any other result, such as Cancel, takes no action.
            boolean cancelled = result instanceof AppleAuthenticationDelegate.Result.Cancel;
        }
    }
    
    /**
     * The channel id is wrapped in a ChannelTarget, which HomeActivity turns into its launch
     * intent.
     */
    public static void onChannelId(ChannelDetailFragment channelDetailFragment, Long channelId) {
        // Navigation happens only on a standalone channel screen; channelId is unboxed there, so
        // it must be non-null.
        if (!channelDetailFragment.isStandalone()) {
            return;
        }
        HomeActivity.Companion companion = HomeActivity.Companion;
        Context context = channelDetailFragment.requireContext();
        NavigationTarget.ChannelTarget channelTarget = new NavigationTarget.ChannelTarget(channelId.longValue());
        Intent intent = companion.createIntent(context, channelTarget);
        // setFlags replaces any flags createIntent set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        channelDetailFragment.startActivity(intent);
    }
    
    public static void onWorkspaceState(TeamFragment teamFragment, TeamViewModel.State workspaceState) {
        // A null state leaves the screen unchanged, including the title and menu.
        if (workspaceState == null) {
            return;
        }
        
        FragmentManager childFragmentManager = teamFragment.getChildFragmentManager();
        // Whatever fragment now sits in child_frame decides whether a swap is needed; it is null
        // when nothing has been added yet.
        Fragment childFragment = childFragmentManager.findFragmentById(R.id.child_frame);
        // Swap the child screen only when the user type asks for a different one
        ToolbarFragment newChildFragment;
        // GUEST maps to TeamPeopleStandaloneFragment (guests can't add members or groups), and any other userType maps to
        // WorkspaceMembersFragment (the people and groups tabs).
        if (!Intrinsics.areEqual(workspaceState.getUserType(), "GUEST") && !(childFragment instanceof WorkspaceMembersFragment)) {
            newChildFragment = new WorkspaceMembersFragment();
        } else if (!Intrinsics.areEqual(workspaceState.getUserType(), "GUEST") || childFragment instanceof TeamPeopleStandaloneFragment) {
            newChildFragment = null;
        } else {
            newChildFragment = new TeamPeopleStandaloneFragment();
        }
        // Null means the right child is already shown, so no transaction is made and the current
        // child keeps its state.
        if (newChildFragment != null) {
            FragmentManager childFragmentManager2 = teamFragment.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager2.beginTransaction();
            // replace removes whatever child_frame holds and adds the new fragment with no tag.
            transaction.replace(R.id.child_frame, newChildFragment, null);
            // commit schedules the swap rather than running it at once, so findFragmentById may
            // still return the old child until it runs.
            transaction.commit();
        }
        // The title and options menu refresh on every non-null state, whether or not a swap
        // happened.
        teamFragment.showTeamTitle();
        teamFragment.requireActivity().invalidateOptionsMenu();
    }
}

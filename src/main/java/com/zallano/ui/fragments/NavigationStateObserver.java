/*
 * Applies each MainNavigationViewModel.State emitted to this observer to the home screen. It first
 * swaps the fragment in R.id.frame to match the ChannelSelection, then updates the bottom
 * navigation's checked item, unread badges and workspace avatar, the back callback and the compose
 * button. The HomeFragment's navigation delegate and its glide RequestManager must both be
 * initialized, and a null state is ignored. Each of the six known ChannelSelection values maps to
 * one tagged fragment, and any other value throws NoWhenBranchMatchedException. Selecting a
 * channel also starts a ChannelOpen analytics event. Moving to Empty removes any cached channel
 * detail fragment.
 */
package com.zallano.ui.fragments;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallano.R;
import com.zallano.ui.widgets.FloatingActionButton;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable;
import app.engine.Engine;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.conversation.detail.FragmentDependencies;
import app.sync.SyncService;
import app.util2.IntentExtras;
import app.viewmodel.ChannelSelection;
import app.viewmodel.ComposeFabStyle;
import app.viewmodel.MainNavigationViewModel;
import app.viewmodel.UnreadBadgesState;

public final class NavigationStateObserver implements Observer {

    public final HomeFragment homeFragment;
    public final BottomNavigationView bottomNavigation;
    /**
     * Shown or hidden according to state.fabState on every change.
     */
    public final FloatingActionButton floatingButton;

    public NavigationStateObserver(HomeFragment homeFragment, BottomNavigationView bottomNavigation, FloatingActionButton floatingButton) {
        this.homeFragment = homeFragment;
        this.bottomNavigation = bottomNavigation;
        this.floatingButton = floatingButton;
    }

    @Override
    public final void onChanged(Object value) {
        final HomeFragment home = this.homeFragment;
        final BottomNavigationView bottomNavigationView = this.bottomNavigation;
        final FloatingActionButton floatingActionButton = this.floatingButton;
        MainNavigationViewModel.State state = (MainNavigationViewModel.State) value;
        int i = HomeFragment.ZERO;
        if (state != null) {
            // Read on every change; when it is null, the else branch at the end throws before
            // anything on screen changes.
            final FragmentDependencies homeNavigationDelegate = home.homeNavigationDelegate;
            if (homeNavigationDelegate != null) {
                final ChannelSelection navigationState = state.navigationState;
                // Kept in a local because it is compared again later to decide whether the back
                // callback is enabled.
                final ChannelSelection.Idle idle = ChannelSelection.Idle.INSTANCE;
                // Every branch follows one pattern. The primary navigation fragment, if any, is
                // hidden. The fragment under the destination's tag is shown again, or
                // a new one is added under that tag. Then the transaction is committed. Looking up
                // by tag first keeps one instance per destination.
                if (Intrinsics.areEqual(navigationState, idle)) {
                    // Idle maps to the inbox; a new instance receives the delegate's primaryId and
                    // secondaryId.
                    final String tag = InboxFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        final InboxFragment inboxFragment = InboxFragment.Companion.newInstance(homeNavigationDelegate.primaryId, homeNavigationDelegate.secondaryId);
                        transaction.add(R.id.frame, inboxFragment, tag);
                        fragment = inboxFragment;
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                } else if (Intrinsics.areEqual(navigationState, ChannelSelection.Empty.INSTANCE)) {
                    // Empty maps to the channel list; a new instance gets primaryId as the current
                    // user id and secondaryId as the workspace id.
                    final String tag = ChannelListFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        final long userId = homeNavigationDelegate.primaryId;
                        final long workspaceId = homeNavigationDelegate.secondaryId;
                        fragment = new ChannelListFragment();
                        final Pair[] arguments = new Pair[2];
                        arguments[0] = new Pair<>("extras.current_user_id", userId);
                        arguments[1] = new Pair<>("extras.workspace_id", workspaceId);
                        IntentExtras.withArguments(fragment, arguments);
                        transaction.add(R.id.frame, fragment, tag);
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                    final ChannelDetailFragment.Companion detailCompanion = ChannelDetailFragment.Companion;
                    final ChannelDetailFragment.Companion detailCompanion2 = ChannelDetailFragment.Companion;
                    final String detailTag = ChannelDetailFragment.TAG;
                    // Once the channel list is shown, any cached channel detail fragment is
                    // removed. As a result, the next Channel state builds a fresh one with its own
                    // channel id instead of reshowing the old one.
                    final Fragment detailFragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(detailTag);
                    if (detailFragment != null) {
                        final FragmentManager detailManager = homeNavigationDelegate.fragmentManager;
                        final FragmentTransaction removal = detailManager.beginTransaction();
                        removal.remove(detailFragment);
                        // commitNow applies the removal at once instead of queuing it.
                        removal.commitNow();
                    }
                } else if (Intrinsics.areEqual(navigationState, ChannelSelection.Unselected.INSTANCE)) {
                    // Unselected maps to SavedFragment, built from primaryId and secondaryId.
                    final String tag = SavedFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = SavedFragment.newInstance(homeNavigationDelegate.primaryId, homeNavigationDelegate.secondaryId);
                        transaction.add(R.id.frame, fragment, tag);
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                } else if (navigationState instanceof ChannelSelection.Channel) {
                    // The channel id is used only when a new detail fragment is created; an
                    // existing fragment under this tag is shown again unchanged.
                    final long channelId = ((ChannelSelection.Channel) navigationState).channelId;
                    final String tag = ChannelDetailFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = ChannelDetailFragment.newInstance(homeNavigationDelegate.primaryId, homeNavigationDelegate.secondaryId, channelId, false);
                        transaction.add(R.id.frame, fragment, tag);
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                    // Every Channel state starts a ChannelOpen event keyed by secondaryId and the
                    // channel id, through the engine's syncCoordinator.
                    final Engine analytics = homeNavigationDelegate.engine;
                    final SyncService apiClient = analytics.apiClient;
                    final AnalyticsManager syncCoordinator = analytics.syncCoordinator;
                    final Event.Type channelOpen = new Event.Type.ChannelOpen(homeNavigationDelegate.secondaryId, channelId);
                    syncCoordinator.start(channelOpen, true, true);
                } else if (Intrinsics.areEqual(navigationState, ChannelSelection.Hidden.INSTANCE)) {
                    // Hidden maps to the conversation list, which receives the same two ids as the
                    // channel list.
                    final String tag = ConversationListFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        final long userId = homeNavigationDelegate.primaryId;
                        final long workspaceId = homeNavigationDelegate.secondaryId;
                        fragment = new ConversationListFragment();
                        final Pair[] arguments = new Pair[2];
                        arguments[0] = new Pair<>("extras.workspace_id", workspaceId);
                        arguments[1] = new Pair<>("extras.current_user_id", userId);
                        IntentExtras.withArguments(fragment, arguments);
                        transaction.add(R.id.frame, fragment, tag);
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                } else {
                    // Closed is the last known value; any other ChannelSelection reaches the
                    // throw.
                    if (!Intrinsics.areEqual(navigationState, ChannelSelection.Closed.INSTANCE)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Closed maps to NavigationFragment, which is created without arguments.
                    final String tag = NavigationFragment.TAG;
                    final FragmentManager fragmentManager = homeNavigationDelegate.fragmentManager;
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    final Fragment current = homeNavigationDelegate.fragmentManager.getPrimaryNavigationFragment();
                    if (current != null) {
                        transaction.hide(current);
                    }
                    Fragment fragment = homeNavigationDelegate.fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragment = new NavigationFragment();
                        transaction.add(R.id.frame, fragment, tag);
                    } else {
                        transaction.show(fragment);
                    }
                    NavigationTransactions.commit(transaction, fragment, fragment);
                }
                // Runs for every state after the fragment swap. If selectedMenuItemId names no
                // item in the bottom menu, findItem returns null and this line throws.
                bottomNavigationView.getMenu().findItem(state.selectedMenuItemId).setChecked(true);
                final UnreadBadgesState unreadBadgesState = state.unreadBadgesState;
                // getOrCreateBadge creates each badge on its first use; after the first state, all
                // three exist and are only toggled.
                bottomNavigationView.getOrCreateBadge(R.id.inbox).setVisible(unreadBadgesState.isInboxBadgeVisible);
                bottomNavigationView.getOrCreateBadge(R.id.messages).setVisible(unreadBadgesState.isMessagesBadgeVisible);
                bottomNavigationView.getOrCreateBadge(R.id.more).setVisible(unreadBadgesState.isMoreBadgeVisible);
                MenuItem item = bottomNavigationView.getMenu().findItem(R.id.more);
                // A new AvatarDrawable is built on every state change and set as the More item's
                // icon.
                final AvatarDrawable avatarDrawable = new AvatarDrawable(bottomNavigationView.getContext());
                final RequestManager glide = home.glide;
                if (glide != null) {
                    avatarDrawable.setRequestManager(glide);
                    avatarDrawable.setAvatar(state.workspaceAvatar);
                    item.setIcon(avatarDrawable);
                    // Makes the activity rebuild its options menu so the menu reflects the new
                    // state.
                    home.requireActivity().invalidateOptionsMenu();
                    // Back handling is enabled in every navigation state except Idle; for example,
                    // while a channel is open, the callback is active.
                    home.getBackCallback().setEnabled(!Intrinsics.areEqual(state.navigationState, idle));
                    final ComposeFabStyle fabState = state.fabState;
                    // Only ComposeFabVisible carries an icon and a description; any other style
                    // goes to hide() instead.
                    if (fabState instanceof ComposeFabStyle.ComposeFabVisible) {
                        floatingActionButton.setImageResource(((ComposeFabStyle.ComposeFabVisible) fabState).iconRes);
                        floatingActionButton.setContentDescription(home.requireContext().getResources().getString(((ComposeFabStyle.ComposeFabVisible) state.fabState).descriptionRes));
                        floatingActionButton.show();
                    } else {
                        floatingActionButton.hide();
                    }
                } else {
                    // Reached when glide is unset; the fragment swap, checked item and badges
                    // above have already been applied by then.
                    Intrinsics.throwUninitializedPropertyAccessException("glide");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("homeNavigationDelegate");
                throw null;
            }
        }
    }
}

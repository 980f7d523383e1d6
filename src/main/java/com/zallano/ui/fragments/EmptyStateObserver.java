package com.zallano.ui.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.AnalyticsManager;
import analytics.Event;

import com.zallano.Twist;
import com.zallano.ui.widgets.IllustrationEmptyView;

import app.engine.Engine;
import app.ui.adapters.FeedAdapter;
import filter.Filter;
import app.model.Channel;
import model.User;
import app.sync.SyncService;
import app.viewmodel.ChannelDetailViewModel;

import java.util.List;
import java.util.Map;

/**
 * Observer for the channel detail view state. Each emission redraws the empty view and bottom
 * panel, submits list items, rebuilds the options menu and logs exactly one open event.
 */
public final class EmptyStateObserver implements Observer {
    public final ChannelDetailFragment fragment;
    public final LinearLayoutManager layoutManager;
    public final IllustrationEmptyView emptyView;
    public final View bottomPanelContainer;
    public final TextView bottomPanelTextView;
    public final Button bottomPanelButton;

    public EmptyStateObserver(ChannelDetailFragment channelDetailFragment, LinearLayoutManager linearLayoutManager, IllustrationEmptyView illustrationEmptyView, View view, TextView textView, Button button) {
        this.fragment = channelDetailFragment;
        this.layoutManager = linearLayoutManager;
        this.emptyView = illustrationEmptyView;
        this.bottomPanelContainer = view;
        this.bottomPanelTextView = textView;
        this.bottomPanelButton = button;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast throws ClassCastException if this observer is attached to a LiveData of another
        // type.
        ChannelDetailViewModel.ViewState viewState = (ChannelDetailViewModel.ViewState) obj;
        // A null state closes the screen only when finishIfMissing is set. Otherwise nothing on
        // screen changes.
        if (viewState == null) {
            if (fragment.finishIfMissing) {
                fragment.requireActivity().finish();
            }
            return;
        }
        // This runs before the list is resubmitted below, so the position comes from the list as
        // it was before this emission.
        fragment.updateVisiblePosition(layoutManager.k1());

        ChannelDetailViewModel.ViewState.EmptyState emptyState = viewState.emptyState;
        emptyView.setTitle(emptyState.title);
        // Each optional field is applied even when it is null. This clears any value left from an
        // earlier state instead of keeping it.
        Integer body = emptyState.body;
        if (body != null) {
            emptyView.setBody(body.intValue());
        } else {
            emptyView.setBody(null);
        }
        Integer primaryButton = emptyState.primaryButton;
        if (primaryButton != null) {
            emptyView.setPrimaryButton(primaryButton.intValue());
        } else {
            emptyView.setPrimaryButton(null);
        }
        Integer secondaryButton = emptyState.secondaryButton;
        if (secondaryButton != null) {
            emptyView.setSecondaryButton(secondaryButton.intValue());
        } else {
            emptyView.setSecondaryButton(null);
        }
        Integer illustration = emptyState.illustration;
        if (illustration != null) {
            emptyView.setIllustration(illustration.intValue());
        } else {
            emptyView.setIllustration((Drawable) null);
        }

        ChannelDetailViewModel.ViewState.BottomPanel bottomPanel = viewState.bottomPanel;
        // The container, text and button each get their own visibility. A panel with no text or no
        // button hides only that child.
        bottomPanelContainer.setVisibility(bottomPanel != null ? View.VISIBLE : View.GONE);
        bottomPanelTextView.setVisibility((bottomPanel == null ? null : bottomPanel.text) != null ? View.VISIBLE : View.GONE);
        bottomPanelTextView.setText(bottomPanel == null ? null : bottomPanel.text);
        bottomPanelButton.setVisibility((bottomPanel == null ? null : bottomPanel.buttonText) != null ? View.VISIBLE : View.GONE);
        // The button text is set only when present. When absent, the button is hidden above and
        // keeps its old text.
        if (bottomPanel != null) {
            Integer buttonText = bottomPanel.buttonText;
            if (buttonText != null) {
                bottomPanelButton.setText(buttonText.intValue());
            }
        }

        // These states clear the current list before any new items are shown.
        int status = viewState.status;
        if (status == 10 || status == 11 || status == 12) {
            fragment.listDelegate.submit(null, null);
        }
        List<FeedAdapter.Item> items = viewState.items;
        // Items are submitted only when both items and users are non-null. If either is null, the
        // list keeps its previous contents, or stays cleared for the statuses above.
        if (items != null) {
            Map<Long, User> users = viewState.users;
            if (users != null) {
                fragment.listDelegate.submit(items, users);
            }
        }
        // Runs on every emission, including ones that change nothing visible.
        fragment.requireActivity().invalidateOptionsMenu();

        // Only one open event is sent per emission. All scope with a ByChannel or Everything
        // filter sends a filtered open. Any other All scope, and a single channel, send a plain
        // open. Any other scope calls begin(). Only the branches with a channel use
        // trackForChannel.
        ChannelDetailViewModel viewModel = fragment.getViewModel();
        // A null scope fails every instanceof test and ends in the final branch.
        ChannelDetailViewModel.Scope scope = viewModel.scope.d();
        Filter filter = viewModel.filter.d();
        boolean showsAll = scope instanceof ChannelDetailViewModel.Scope.All;
        if (showsAll && filter instanceof Filter.ByChannel) {
            Channel channel = ((Filter.ByChannel) filter).channel;
            Engine engine = Twist.getEngine(viewModel.context);
            SyncService syncService = engine.syncService;
            AnalyticsManager manager = engine.analyticsManager;
            manager.trackForChannel(channel, new Event.EventType.ChannelFilteredOpen(viewModel.workspaceId, viewModel.channelId));
        } else if (showsAll && filter instanceof Filter.Everything) {
            Engine engine = Twist.getEngine(viewModel.context);
            SyncService syncService = engine.syncService;
            AnalyticsManager manager = engine.analyticsManager;
            manager.track(new Event.EventType.ChannelFilteredOpen(viewModel.workspaceId, viewModel.channelId));
        } else if (showsAll) {
            Engine engine = Twist.getEngine(viewModel.context);
            SyncService syncService = engine.syncService;
            AnalyticsManager manager = engine.analyticsManager;
            manager.track(new Event.EventType.ChannelOpen(viewModel.workspaceId, viewModel.channelId));
        } else if (scope instanceof ChannelDetailViewModel.Scope.SingleChannel) {
            Channel channel = ((ChannelDetailViewModel.Scope.SingleChannel) scope).channel;
            Engine engine = Twist.getEngine(viewModel.context);
            SyncService syncService = engine.syncService;
            AnalyticsManager manager = engine.analyticsManager;
            manager.trackForChannel(channel, new Event.EventType.ChannelOpen(viewModel.workspaceId, viewModel.channelId));
        } else {
            Engine engine = Twist.getEngine(viewModel.context);
            SyncService syncService = engine.syncService;
            AnalyticsManager manager = engine.analyticsManager;
            manager.begin(new Event.EventType.ChannelOpen(viewModel.workspaceId, viewModel.channelId));
        }
    }
}

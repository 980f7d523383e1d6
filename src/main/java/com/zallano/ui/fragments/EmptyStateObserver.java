/*
 * Observes a channel detail ViewState and pushes it into the screen: empty-state texts and art, an
 * optional bottom panel, the feed list and the options menu, then starts a channel open analytics
 * event. A null state finishes the activity only when the fragment is standalone. Each empty-state
 * resource is optional, and a missing one clears that part of the empty view instead of leaving
 * the earlier value.
 */
package com.zallano.ui.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;

import com.zallano.Twist;
import com.zallano.ui.widgets.IllustrationEmptyView;

import app.engine.Engine;
import app.ui.adapters.FeedAdapter;
import app.model.User2;
import com.zallano.ui.activities.ChannelDetailActivity.ChannelDetailMode;
import app.viewmodel.ChannelDetailViewModel;

import java.util.List;
import java.util.Map;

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
    public final void onChanged(Object value) {
        ChannelDetailViewModel.ViewState viewState = (ChannelDetailViewModel.ViewState) value;
        // Null means there is no state to show; in a fragment that is not standalone nothing is
        // changed and the previous content stays on screen.
        if (viewState == null) {
            if (fragment.isStandalone()) {
                fragment.requireActivity().finish();
            }
            return;
        }
        // The subtitle uses the list position as it stands before this state's items are submitted
        // below.
        fragment.updateToolbarSubtitle(layoutManager.findFirstVisibleItemPosition());

        // getEmptyData is used without a null check, so any non-null state must carry empty data.
        ChannelDetailViewModel.ViewState.EmptyData emptyState = viewState.getEmptyData();
        emptyView.setTitle(emptyState.getTitleResId());
        Integer body = emptyState.getBodyResId();
        if (body != null) {
            emptyView.setBody(body.intValue());
        } else {
            emptyView.setBody((CharSequence) null);
        }
        Integer primaryButton = emptyState.getPrimaryButtonResId();
        if (primaryButton != null) {
            emptyView.setPrimaryButton(primaryButton.intValue());
        } else {
            emptyView.setPrimaryButton((String) null);
        }
        Integer secondaryButton = emptyState.getSecondaryButtonResId();
        if (secondaryButton != null) {
            emptyView.setSecondaryButton(secondaryButton.intValue());
        } else {
            emptyView.setSecondaryButton((String) null);
        }
        Integer illustration = emptyState.getIllustrationResId();
        if (illustration != null) {
            emptyView.setIllustration(illustration.intValue());
        } else {
            emptyView.setIllustration((Drawable) null);
        }

        ChannelDetailViewModel.ViewState.BottomPanelData bottomPanel = viewState.getBottomPanelData();
        bottomPanelContainer.setVisibility(bottomPanel != null ? View.VISIBLE : View.GONE);
        // The text view is shown only when a panel exists and has text. With no panel, the
        // container, text and button are all hidden and the text is cleared.
        bottomPanelTextView.setVisibility((bottomPanel == null ? null : bottomPanel.getText()) != null ? View.VISIBLE : View.GONE);
        bottomPanelTextView.setText(bottomPanel == null ? null : bottomPanel.getText());
        bottomPanelButton.setVisibility((bottomPanel == null ? null : bottomPanel.getButtonTextResId()) != null ? View.VISIBLE : View.GONE);
        // The button label is set only when a resource id exists; otherwise the button is hidden
        // and keeps whatever label it had.
        if (bottomPanel != null) {
            Integer buttonText = bottomPanel.getButtonTextResId();
            if (buttonText != null) {
                bottomPanelButton.setText(buttonText.intValue());
            }
        }

        // These states clear the current list before any new items are shown.
        ChannelDetailMode status = viewState.getMode();
        if (status == ChannelDetailMode.NOT_FOUND || status == ChannelDetailMode.NO_ACCESS || status == ChannelDetailMode.ERROR) {
            fragment.listDelegate.submitItems(null, null);
        }
        // Items reach the list only when both items and users are present. If either is missing,
        // the list keeps its current content, whether or not the step above cleared it.
        List<FeedAdapter.AdapterItem> items = viewState.getItems();
        if (items != null) {
            Map<Long, User2> users = viewState.getUsers();
            if (users != null) {
                fragment.listDelegate.submitItems(items, users);
            }
        }
        // Runs for every non-null emission, even one that only changes the panel, so the menu is
        // rebuilt on each update.
        fragment.requireActivity().invalidateOptionsMenu();

        // One open event per emission: a repeated start of a type still open is ignored, so the
        // screen's first state starts the channel's open event (its load confirms it).
        ChannelDetailViewModel viewModel = fragment.getChannelViewModel();
        // The analytics manager is looked up through the engine of the view model's application on
        // each emission rather than held by the observer.
        AnalyticsManager manager = Twist.getEngine(viewModel.getApplication()).getAnalyticsManager();
        manager.start(new Event.Type.ChannelOpen(viewModel.getWorkspaceId(), viewModel.getChannelId()));
    }
}

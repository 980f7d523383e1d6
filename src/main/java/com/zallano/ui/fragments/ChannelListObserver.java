/*
 * Applies each channel-list update from the browse view model to the screen. It replaces the
 * adapter's items and switches the flipper. It then fills the empty view with either a
 * search-specific message or the owner's regular empty state. The adapter, flipper, empty view and
 * owning fragment are fixed at construction and shared with that fragment.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;

import format.CounterFormatter;
import app.ui.adapters.ChannelListAdapter;
import app.viewmodel.BrowseChannelsViewModel;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelListObserver implements Observer {
    public final ChannelListAdapter channelListAdapter;
    public final ProgressEmptyRecyclerFlipper flipper;
    public final IllustrationEmptyView emptyView;
    public final BrowseChannelsFragment owner;

    @Override
    public final void onChanged(Object value) {
        ChannelListAdapter channelListAdapter = this.channelListAdapter;
        ProgressEmptyRecyclerFlipper flipper = this.flipper;
        IllustrationEmptyView emptyView = this.emptyView;
        BrowseChannelsFragment owner = this.owner;
        // A value that is not a MemberStateChange throws ClassCastException here, before any view
        // changes.
        BrowseChannelsViewModel.MemberStateChange change = (BrowseChannelsViewModel.MemberStateChange) value;
        int defaultIndex = BrowseChannelsFragment.DEFAULT_INDEX;
        // Each check throws when the captured reference is null, so a missing dependency fails
        // before the adapter or views are touched.
        Intrinsics.checkNotNullParameter(channelListAdapter, "$channelListAdapter");
        Intrinsics.checkNotNullParameter(flipper, "$flipper");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        channelListAdapter.setItems(change.channels);
        flipper.l(false, true);
        // A non-empty query selects the search variant. For example, the query "design" gives a
        // title built from the search-results template with "design" in its query placeholder, and
        // no body or button.
        if (change.query.length() > 0) {
            emptyView.setIllustration(R.drawable.img_search_result);
            CounterFormatter formatter = CounterFormatter.from(owner.requireContext(),
                    R.string.empty_text_search_results);
            formatter.putText("query", change.query);
            emptyView.setTitle(formatter.format());
            emptyView.setBody(null);
            emptyView.setPrimaryButton(null);
        } else {
            Intrinsics.checkNotNullExpressionValue(emptyView, "emptyView");
            // With an empty query, the owner decides the empty view's content from the change's
            // empty state.
            owner.bindEmptyView(emptyView, change.emptyState);
        }
    }

    public ChannelListObserver(ChannelListAdapter channelListAdapter, ProgressEmptyRecyclerFlipper flipper, IllustrationEmptyView emptyView, BrowseChannelsFragment owner) {
        this.channelListAdapter = channelListAdapter;
        this.flipper = flipper;
        this.emptyView = emptyView;
        this.owner = owner;
    }
}

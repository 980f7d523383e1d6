package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;

import app.viewmodel.ChannelListViewModel;

import com.zallano.ui.widgets.IconEmptyView;

/**
 * ChannelListFragment's state observer: the options menu follows the state (onPrepareOptionsMenu offers create or
 * join by the user type).
 */
public final class ChannelListStateObserver implements Observer<ChannelListViewModel.State> {
    public final ChannelListFragment fragment;
    public final IconEmptyView emptyView;
    public final int kind;

    public ChannelListStateObserver(ChannelListFragment fragment, IconEmptyView emptyView, int kind) {
        this.fragment = fragment;
        this.emptyView = emptyView;
        this.kind = kind;
    }

    @Override
    public void onChanged(ChannelListViewModel.State state) {
        fragment.requireActivity().invalidateOptionsMenu();
    }
}

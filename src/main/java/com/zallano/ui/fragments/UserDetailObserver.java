/*
 * LiveData observer that renders a UserDetailViewModel UI state into the user detail screen. A
 * null state closes the hosting activity; otherwise the adapter's items are replaced with the
 * state's list, the adapter is told that all data changed, the flipper is updated, and the options
 * menu is invalidated so it is rebuilt for the new state.
 */
package com.zallano.ui.fragments;

import androidx.lifecycle.Observer;

import app.ui.adapters.MultiTypeAdapter;
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.UserDetailViewModel;

import java.util.List;

public final class UserDetailObserver implements Observer {
    public final UserDetailFragment fragment;
    public final MultiTypeAdapter adapter;
    public final ProgressEmptyRecyclerFlipper flipper;

    @Override
    public final void onChanged(Object value) {
        UserDetailFragment userDetailFragment = this.fragment;
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        ProgressEmptyRecyclerFlipper flipper = this.flipper;
        UserDetailViewModel.UiState uiState = (UserDetailViewModel.UiState) value;
        int initialState = UserDetailFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
        Intrinsics.checkNotNullParameter(multiTypeAdapter, "$userDetailAdapter");
        Intrinsics.checkNotNullParameter(flipper, "$flipper");
        // A null state is never rendered; the activity is finished instead and the rest of the
        // update is skipped.
        if (uiState == null) {
            userDetailFragment.requireActivity().finish();
            return;
        }
        List<MultiTypeAdapter.AdapterItem> list = uiState.getItems();
        Intrinsics.checkNotNullParameter(list, "list");
        // Clearing before adding replaces the list rather than appending to it, so items from an
        // earlier state do not remain.
        multiTypeAdapter.items.clear();
        multiTypeAdapter.items.addAll(list);
        multiTypeAdapter.notifyDataSetChanged();
        flipper.l(false, true);
        userDetailFragment.requireActivity().invalidateOptionsMenu();
    }

    public UserDetailObserver(UserDetailFragment userDetailFragment, MultiTypeAdapter multiTypeAdapter, ProgressEmptyRecyclerFlipper flipper) {
        this.fragment = userDetailFragment;
        this.adapter = multiTypeAdapter;
        this.flipper = flipper;
    }
}

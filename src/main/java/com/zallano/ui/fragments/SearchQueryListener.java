/*
 * Feeds each search text change into the add-members view model. The new text replaces
 * searchQuery, and then the workspace user list is reloaded. Submitting a query does nothing
 * beyond the null check.
 */
package com.zallano.ui.fragments;

import androidx.appcompat.widget.SearchView;

import app.viewmodel.AddMembersViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final AddMembersFragment fragment;

    public SearchQueryListener(AddMembersFragment addMembersFragment) {
        this.fragment = addMembersFragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        AddMembersFragment addMembersFragment = this.fragment;
        int defaultIndex = AddMembersFragment.DEFAULT_INDEX;
        AddMembersViewModel viewModel = addMembersFragment.getViewModel();
        Objects.requireNonNull(viewModel);
        viewModel.searchQuery = newText;
        viewModel.loadUsersInWorkspace();
        // Returning false from both callbacks leaves the SearchView free to apply its own default
        // handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        return false;
    }
}

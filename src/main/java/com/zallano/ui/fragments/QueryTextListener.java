/*
 * Feeds search text from a SearchView into the recipients view model, reloading recipients on
 * every change. Returning false from both callbacks leaves the view's default handling in place.
 */
package com.zallano.ui.fragments;

import androidx.appcompat.widget.SearchView;

import app.viewmodel.ManageRecipientsViewModel;

public final class QueryTextListener implements SearchView.OnQueryTextListener {

    public final ManageRecipientsFragment fragment;

    public QueryTextListener(ManageRecipientsFragment manageRecipientsFragment) {

        this.fragment = manageRecipientsFragment;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newText, "newText");

        ManageRecipientsFragment fragment = this.fragment;

        int defaultIndex = ManageRecipientsFragment.DEFAULT_INDEX;

        final ManageRecipientsViewModel viewModel = fragment.getViewModel();



        // The query is stored before loadRecipients runs, so the reload sees the new text; an
        // empty string is stored like any other.
        viewModel.searchQuery = newText;
        viewModel.loadRecipients();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(query, "query");
        return false;
    }
}

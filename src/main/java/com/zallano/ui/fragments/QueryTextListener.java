package com.zallano.ui.fragments;

import androidx.appcompat.widget.SearchView;

import viewmodel.ManageRecipientsViewModel;

public final class QueryTextListener implements SearchView.OnQueryTextListener {

    public final ManageRecipientsFragment fragment;

    public QueryTextListener(ManageRecipientsFragment manageRecipientsFragment) {

        this.fragment = manageRecipientsFragment;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        lk.j_2.e(newText, "newText");

        ManageRecipientsFragment fragment = this.fragment;

        int i = ManageRecipientsFragment.DEFAULT_INDEX;

        final ManageRecipientsViewModel viewModel = fragment.getViewModel();



        viewModel.searchQuery = newText;
        viewModel.loadRecipients();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        lk.j_2.e(query, "query");
        return false;
    }
}

package com.zallano.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.loaders.LoaderResult;
import app.model.User2;

/**
 * Hands the loaded members to the list once the running item animations ended, and ends the
 * loading state (AbsUserManagementFragment.onLoadFinished).
 */
public final class UserListRefreshCallback implements RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    public final AbsUserManagementFragment fragment;
    public final LoaderResult<User2> result;

    public UserListRefreshCallback(AbsUserManagementFragment fragment, LoaderResult<User2> result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onAnimationsFinished() {
        fragment.adapter.users.clear();
        // An empty result (the group, channel or conversation is gone) has no rows; bindUsers closes the screen.
        if (!result.isEmpty()) fragment.adapter.users.addAll(result.items);
        fragment.adapter.notifyDataSetChanged();
        fragment.flipper.l(false, true);
    }
}

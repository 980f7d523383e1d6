/*
 * Applies navigation view model state to the drawer header and list. The toolbar is shown with
 * avatar, name and email when a user profile is present, and hidden otherwise. The adapter items
 * are replaced, and the flag drawable is set from whether other workspaces have unread content. A
 * null state changes nothing. The owner fragment's adapter must be set before the first non-null
 * state arrives.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.adapters.NavigationAdapter;
import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.widgets.avatar.AvatarView;
import drawables.FlagDrawable;
import app.viewmodel.NavigationViewModel;

import java.util.List;

public final class ToolbarObserver implements androidx.lifecycle.Observer {

    public final Toolbar toolbar;
    public final AvatarView avatarView;
    public final TextView nameView;
    public final TextView subtitleView;
    public final NavigationFragment owner;

    public ToolbarObserver(final Toolbar toolbar, AvatarView avatarView, TextView nameView,
             final TextView subtitleView, NavigationFragment owner) {
        this.toolbar = toolbar;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.subtitleView = subtitleView;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        Toolbar toolbar = this.toolbar;
        final AvatarView avatarView = this.avatarView;
        final TextView nameView = this.nameView;
        final TextView subtitleView = this.subtitleView;
        NavigationFragment owner = this.owner;
        final NavigationViewModel.State state = (NavigationViewModel.State) value;

        NavigationFragment.Companion companion = NavigationFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");

        if (state != null) {
            if (state.userProfile != null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                toolbar.setVisibility(View.VISIBLE);

                final Avatar avatar = state.userProfile.avatar;
                // A profile without an avatar throws IllegalArgumentException after the toolbar
                // has already been made visible.
                if (avatar == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                avatarView.setAvatar(avatar);

                nameView.setText(state.userProfile.name);
                subtitleView.setText(state.userProfile.email);
            } else {
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
                toolbar.setVisibility(View.GONE);
            }
            NavigationAdapter adapter = owner.adapter;
            // An unset adapter throws Kotlin's uninitialized-property exception, so the throw
            // after it is never reached.
            if (adapter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            } else {
                List items = state.items;
                // Null items keep the current list; a non-null list, even an empty one, replaces
                // it completely and triggers a full refresh.
                if (items != null) {
                    adapter.items.clear();
                    adapter.items.addAll(items);
                    adapter.notifyDataSetChanged();
                }
                FlagDrawable toDrawable = owner.themeSource;
                if (toDrawable != null) {
                    // invalidateSelf makes the drawable redraw with the new flag; a null drawable
                    // skips this step.
                    toDrawable.enabled = state.hasUnreadInOtherWorkspaces;
                    toDrawable.invalidateSelf();
                }
            }
        }
    }
}

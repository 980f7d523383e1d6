/*
 * Index predicate that reports whether a list position is unread by asking the fragment's
 * unreadHolder on each call. It throws a late-init exception if unreadHolder has not been set yet,
 * and passes the position on without any range check.
 */
package com.zallano.ui.fragments;

import app.ui.predicate.IndexPredicate;
import app.ui.unread.UnreadHolder;
import kotlin.jvm.internal.Intrinsics;

public final class UnreadItemPredicate implements IndexPredicate {
    public final PostDetailFragment fragment;

    @Override
    public final boolean test(int i) {
        PostDetailFragment postDetailFragment = this.fragment;
        int noFlags = PostDetailFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(postDetailFragment, "this$0");
        UnreadHolder unreadHolder = postDetailFragment.unreadHolder;
        if (unreadHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unreadHolder");
            throw null;
        }
        return unreadHolder.isUnread(i);
    }

    public UnreadItemPredicate(PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }
}

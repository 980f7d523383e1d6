/*
 * Decides for a comment-list position whether the supplied hasDivider rule applies. It returns
 * false for out-of-range positions, for the last item, for unread items, and when the next item's
 * view type is 8 or 17. Otherwise the result comes from the rule, called with the position and
 * that item's data. The fragment's adapter and unreadHolder are read on every call and must
 * already be set, or a late-init exception is thrown.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.CommentsAdapter;
import app.ui.predicate.IndexPredicate;
import app.ui.unread.UnreadHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DividerItemPredicate implements IndexPredicate {
    public final PostDetailFragment fragment;
    public final Function2 dividerRule;

    @Override
    public final boolean test(int i) {
        PostDetailFragment postDetailFragment = this.fragment;
        Function2 function2 = this.dividerRule;
        int noFlags = PostDetailFragment.NO_FLAGS;
        Intrinsics.checkNotNullParameter(postDetailFragment, "this$0");
        Intrinsics.checkNotNullParameter(function2, "$hasDivider");
        // z starts false, so every early exit below reports no divider.
        boolean z = false;
        if (i >= 0) {
            CommentsAdapter adapter = postDetailFragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            if (i < adapter.getItemCount()) {
                CommentsAdapter adapter2 = postDetailFragment.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                int itemCount = adapter2.getItemCount();
                // The last item never qualifies because nothing follows it.
                if (i != itemCount - 1) {
                    UnreadHolder unreadHolder = postDetailFragment.unreadHolder;
                    if (unreadHolder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("unreadHolder");
                        throw null;
                    }
                    // Unread items are excluded before the next item is inspected.
                    if (!unreadHolder.isUnread(i)) {
                        int next = i + 1;
                        CommentsAdapter adapter3 = postDetailFragment.adapter;
                        if (adapter3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        // When next is past the end, the view-type check is skipped and the rule
                        // decides.
                        if (next < adapter3.getItemCount()) {
                            CommentsAdapter adapter4 = postDetailFragment.adapter;
                            if (adapter4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                            int viewType = adapter4.getItemViewType(next);
                            // No divider before items of view type 8 or 17
                            if (viewType == 8 || viewType == 17) {
                                return z;
                            }
                        }
                        Integer position = i;
                        CommentsAdapter adapter5 = postDetailFragment.adapter;
                        if (adapter5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        // Example: with five items and a read item at i = 2 whose next item has a
                        // view type other than 8 or 17, the rule gets 2 and items.get(2).data. It
                        // must return a non-null Boolean, because the result is unboxed.
                        z = (Boolean) function2.invoke(position, adapter5.items.get(i).data);
                    }
                }
            }
        }
        return z;
    }

    public DividerItemPredicate(PostDetailFragment postDetailFragment, Function2 function2) {
        this.fragment = postDetailFragment;
        this.dividerRule = function2;
    }
}

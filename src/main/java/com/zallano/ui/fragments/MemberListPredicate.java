/*
 * Tells whether an adapter position lies before the last item of the member list fragment's
 * adapter: with 5 items, positions 0 to 3 give true and 4 gives false, and an empty adapter gives
 * false for any non-negative position.
 */
package com.zallano.ui.fragments;

import kotlin.jvm.internal.Intrinsics;

import predicates.IndexPredicate;

public final class MemberListPredicate implements IndexPredicate {
    public final MemberListFragment fragment;

    @Override
    public final boolean isBeforeLast(int position) {
        MemberListFragment memberListFragment = this.fragment;
        int defaultValue = MemberListFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(memberListFragment, "this$0");
        return position < memberListFragment.adapter.getItemCount() - 1;
    }

    public MemberListPredicate(MemberListFragment memberListFragment) {
        this.fragment = memberListFragment;
    }
}

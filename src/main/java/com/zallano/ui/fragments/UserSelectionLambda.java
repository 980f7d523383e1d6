/*
 * One-argument Kotlin function that receives the ReactionSource of a reaction on a comment and
 * forwards it to PostDetailFragment's static reaction handler, together with the captured comment
 * item's read id and reaction data. It returns Unit and throws if the source is null.
 */
package com.zallano.ui.fragments;

import app.ui.adapters.CommentsAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.reactions.drawable.ReactionSource;

public final class UserSelectionLambda extends Lambda implements Function1 {
    public final PostDetailFragment fragment;
    public final CommentsAdapter.AdapterItem $item;

    public UserSelectionLambda(PostDetailFragment postDetailFragment, CommentsAdapter.AdapterItem adapterItem) {
        super(1);
        this.fragment = postDetailFragment;
        this.$item = adapterItem;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        ReactionSource reactionSource = (ReactionSource) obj;
        Intrinsics.checkNotNullParameter(reactionSource, "it");
        PostDetailFragment postDetailFragment = this.fragment;
        CommentsAdapter.AdapterItem adapterItem = this.$item;
        int noFlags = PostDetailFragment.NO_FLAGS;
        // The fragment derives the read id from the item, while the reaction data is read directly
        // from the item.
        PostDetailFragment.handleReaction(postDetailFragment, postDetailFragment.getItemReadId(adapterItem), this.$item.reactionData, reactionSource);
        return Unit.INSTANCE;
    }
}

/*
 * Adapts a Kotlin four-argument function to ReactionLongClickListener and returns the function's
 * answer as the handled flag.
 */
package app.list.holders;

import app.reactions.drawable.ReactionSource;

import kotlin.jvm.functions.Function4;

public final class ReactionLongClickAdapter implements ReactionLongClickListener {
    public final Function4<Integer, Integer, Long, ReactionSource, Boolean> callback;

    @SuppressWarnings("unchecked")
    public ReactionLongClickAdapter(Function4<? super Integer, ? super Integer, ? super Long, ? super ReactionSource, Boolean> callback) {
        this.callback = (Function4<Integer, Integer, Long, ReactionSource, Boolean>) callback;
    }

    @Override
    public boolean onReactionLongClick(int position, int type, long itemId, ReactionSource reactionSource) {
        // The Boolean result is unboxed, so a callback that returns null throws
        // NullPointerException here.
        return callback.invoke(position, type, itemId, reactionSource);
    }
}

/*
 * Adapts a Kotlin four-argument function to ReactionClickListener and passes the position, view
 * type, item id and tapped ReactionSource straight through.
 */
package app.list.holders;

import app.reactions.drawable.ReactionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ReactionClickAdapter implements ReactionClickListener {
    public final Function4<Integer, Integer, Long, ReactionSource, Unit> callback;

    @SuppressWarnings("unchecked")
    public ReactionClickAdapter(Function4<? super Integer, ? super Integer, ? super Long, ? super ReactionSource, Unit> callback) {
        // The unchecked cast only drops the wildcards on the argument types.
        this.callback = (Function4<Integer, Integer, Long, ReactionSource, Unit>) callback;
    }

    @Override
    public void onReactionClick(int position, int type, long itemId, ReactionSource reactionSource) {
        callback.invoke(position, type, itemId, reactionSource);
    }
}

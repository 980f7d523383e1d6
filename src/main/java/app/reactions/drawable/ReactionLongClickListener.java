/*
 * Forwards a long press on a reaction chip to the reactions view's optional long-click callback,
 * passing the chip's source. The callback's Boolean answer becomes the consumed flag. With no
 * callback or a null answer, the press is reported as not consumed.
 */
package app.reactions.drawable;

import android.view.View;

import com.zallano.ui.widgets.reactions.ReactionsView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionLongClickListener implements View.OnLongClickListener {
    public final ReactionDrawable drawable;
    public final ReactionsView reactionsView;

    public ReactionLongClickListener(ReactionsView reactionsView, ReactionDrawable reactionDrawable) {
        this.reactionsView = reactionsView;
        this.drawable = reactionDrawable;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ReactionsView reactionsView = this.reactionsView;
        ReactionDrawable reactionDrawable = this.drawable;
        int i = ReactionsView.R;
        Intrinsics.checkNotNullParameter(reactionsView, "this$0");
        Intrinsics.checkNotNullParameter(reactionDrawable, "$reactionDrawable");
        // The callback is read on each press, so one set after this listener was created still
        // applies.
        Function1 listener = reactionsView.onReactionLongClickListener;
        Boolean result = listener != null ? (Boolean) listener.invoke(reactionDrawable.getSource()) : null;
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }
}

/*
 * Base holder for rows that may contain a ReactionsView. It installs row click and long-click
 * listeners through BaseViewHolder. When the layout has a reaction_container, reaction taps and
 * long presses go to the given reaction listeners together with the row's position, view type and
 * item id. The wiring happens once, in the constructor, with functions that read the adapter
 * position at event time, so a reused holder reports its current row. bindReactions then shows,
 * hides or fills the view from a ReactionsState on each bind.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.reactions.drawable.ReactionSource;
import app.reactions.drawable.ReactionsState;

import com.zallano.R;
import com.zallano.ui.widgets.reactions.ReactionsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public abstract class ReactionsViewHolder extends BaseViewHolder {
    public final ReactionsView reactionsView;

    public ReactionsViewHolder(
            @LayoutRes int layout,
            ViewGroup parent,
            OnItemClickListener clickListener,
            OnItemLongClickListener longClickListener,
            ReactionClickListener reactionClickListener,
            ReactionLongClickListener reactionLongClickListener
    ) {
        super(layout, parent, clickListener, longClickListener);

        // A layout without reaction_container gives null. Then no reaction handlers are set and
        // reactionsView stays null, which bindReactions checks.
        ReactionsView view = itemView.findViewById(R.id.reaction_container);
        if (view != null) {
            // These local classes capture the constructor's listener parameters and the holder, so
            // the reaction listeners stay fixed for the holder's lifetime.
            final class ReactionClickFunction extends Lambda<Unit> implements Function1<ReactionSource, Unit> {

                public ReactionClickFunction() {
                    super(1);
                }

                /**
                 * Reaction taps are dropped when getAdapterPosition() is -1 or when no reactionClickListener was
                 * passed. Both listener arguments are nullable.
                 */
                @Override
                public Unit invoke(ReactionSource it) {
                    ReactionsViewHolder holder = ReactionsViewHolder.this;
                    ReactionClickListener listener = reactionClickListener;

                    // The position is read on each tap rather than at construction, because the
                    // holder is rebound to different rows.
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        int viewType = holder.getItemViewType();
                        long itemId = holder.getItemId();
                        if (listener != null) {
                            listener.onReactionClick(position, viewType, itemId, it);
                        }
                    }
                    return Unit.INSTANCE;
                }
            }

            view.setOnReactionClickListener(new ReactionClickFunction());

            final class ReactionLongClickFunction extends Lambda<Boolean> implements Function1<ReactionSource, Boolean> {

                ReactionLongClickFunction() {
                    super(1);
                }

                /**
                 * Returns false when getAdapterPosition() is -1 or there is no listener, so ReactionsView sees the
                 * long press as not handled. Otherwise it returns the listener's answer.
                 */
                @Override
                public Boolean invoke(ReactionSource it) {
                    ReactionsViewHolder holder = ReactionsViewHolder.this;
                    ReactionLongClickListener listener = reactionLongClickListener;

                    int position = holder.getAdapterPosition();
                    Boolean result = null;
                    if (position != -1) {
                        int viewType = holder.getItemViewType();
                        long itemId = holder.getItemId();
                        if (listener != null) {
                            // Only this call can make the result non-null, and the listener's
                            // answer decides whether the press counts as handled.
                            result = listener.onReactionLongClick(position, viewType, itemId, it);
                        }
                    }
                    return result == null ? false : result;
                }
            }

            view.setOnReactionLongClickListener(new ReactionLongClickFunction());
        }
        // The field is assigned after both branches, so it is set exactly once whether or not the
        // container exists.
        reactionsView = view;
    }

    /**
     * The hideReactedByMe flag only changes the last argument passed to setReactions.
     */
    public final void bindReactions(boolean hideReactedByMe, @Nullable ReactionsState state) {
        ReactionsView view = reactionsView;
        if (view != null) {
            // Passing nulls and false clears whatever an earlier bind displayed, since the view is
            // reused.
            if (state == null) {
                view.setVisibility(View.GONE);
                view.setReactions(null, null, null, false);
            } else if (hideReactedByMe) {
                view.setVisibility(View.VISIBLE);
                view.setReactions(state.reactors, state.labels, state.selected, false);
            } else {
                view.setVisibility(View.VISIBLE);
                // Example: with hideReactedByMe false and state.reactedByMe true, the view
                // receives true as the last argument.
                view.setReactions(state.reactors, state.labels, state.selected, state.reactedByMe);
            }
        }
    }
}

package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;

import app.fragments.FragmentHolder;
import app.model.BotAction;
import app.reactions.drawable.ReactionDrawable;
import com.zallano.ui.fragments.ConversationDetailFragment;
import com.zallano.ui.widgets.reactions.ReactionsView;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.jvm.functions.Function1;

/**
 * ViewActionClickListener
 * click listener shared by several views
 * <p>
 * the kind selects which owner and payload the click is handled for
 */
public final class ViewActionClickListener implements View.OnClickListener {

    /**
     * kind selects the branch in onClick and so fixes the types owner and payload must have. A
     * mismatch throws ClassCastException on the first tap.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Constructor
     * @param owner - view or holder the listener belongs to
     * @param payload - source data object
     * @param kind - view click binding
     */
    public ViewActionClickListener(Object owner, Object payload, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * View callback event
     * @param view - viewable layout
     */
    @Override public final void onClick(View view) {

        switch (kind) {

            // comment view holder
            // recipient tap handler
            case 0: {
                CommentViewHolder owner = (CommentViewHolder) this.owner;
                OnItemClickListener clickListener = (OnItemClickListener) payload;
                // A result of -1 drops the tap.
                int index = owner.getAdapterPosition();
                if (index != -1) {
                    clickListener.onItemClick(index, owner.getItemViewType(), owner.getItemId());
                }
                return;
            }

            // bot action tap handler
            case 1: {
                // Kind 1 expects a SpanComparator owner whose fragment holder holds a
                // ConversationDetailFragment, and a BotAction payload.
                SpanComparator spanComparator = (SpanComparator) owner;
                BotAction botAction = (BotAction) payload;
                int i = SpanComparator.NO_VALUE;

                FragmentHolder fragmentHolder = spanComparator.fragmentHolder;
                String action = botAction.action;
                String message = botAction.message;
                String data = botAction.url;
                ConversationDetailFragment fragment = (ConversationDetailFragment)
                        fragmentHolder.fragment;

                int i3 = ConversationDetailFragment.DEFAULT_POSITION;
                // The bot action's action, message and url are forwarded unchanged as one event to
                // the fragment's view model.
                fragment.getViewModel().sendEvent(new ConversationDetailViewModel.BotActionClickEvent(
                        action, message, data));
                return;
            }

            // reaction tap handler
            default: {
                // Every kind other than 0 and 1 is treated as a reaction tap on a ReactionsView.
                ReactionsView reactionsView = (ReactionsView) owner;
                ReactionDrawable reactionDrawable = (ReactionDrawable) payload;
                int i = ReactionsView.NO_VALUE;
                Function1 listener = reactionsView.onReactionClickListener;
                // With no reaction listener set, the tap does nothing.
                if (listener != null) {
                    listener.invoke(reactionDrawable.getSource());
                }
                return;
            }
        }
    }
}

package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;

/**
 * AvatarClickListener
 * wrapper for avatar on-click listener
 * <p>
 * acts as click handler for avatar view on click
 */
public final class AvatarClickListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;
    public final OnItemClickListener listener;

    /**
     * Constructor
     * @param owner - view holder ref
     * @param listener - avatar view tap listener
     * @param kind - view event type
     */
    public AvatarClickListener(BaseCardViewHolder owner, OnItemClickListener listener, int kind) {

        // Kind 0 expects a CommentViewHolder owner; every other kind casts the owner to
        // EventViewHolder. A wrong owner throws ClassCastException on tap.
        this.kind = kind;

        this.owner = owner;
        this.listener = listener;
    }

    /**
     * View callback event
     * @param view viewable avatar layout
     */
    @Override
    public final void onClick(View view) {

        switch (kind) {

            // comment view holder
            // avatar view tap handler
            case 0: {
                BaseCardViewHolder owner = (BaseCardViewHolder) this.owner;
                OnItemClickListener clickListener = this.listener;
                int index = owner.getAdapterPosition();
                // A result of -1 drops the tap. Otherwise the index, the holder's itemType and its
                // long value go to the listener.
                if (index != -1) {
                    clickListener.onItemClick(index, owner.getItemViewType(), owner.getItemId());
                }
                return;
            }

            // event view holder
            // avatar view tap handler
            default: {
                EventViewHolder owner = (EventViewHolder) this.owner;
                OnItemClickListener clickListener = listener;
                int noValue = EventViewHolder.NO_VALUE;
                int index = owner.getAdapterPosition();
                if (index != -1) {
                    clickListener.onItemClick(index, owner.getItemViewType(), owner.getItemId());
                }
                return;
            }
        }
    }
}

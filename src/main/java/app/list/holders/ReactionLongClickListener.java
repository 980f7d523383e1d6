package app.list.holders;

import app.reactions.drawable.ReactionSource;

/**
 * ReactionLongClickListener
 * interface to handle layout
 * reaction tap long click listener event
 * <p>
 * on reaction long tap event, receives the holder, its id,
 * an additional in-view item id (when available),
 * and reaction data source object
 */
public interface ReactionLongClickListener {
    /**
     * This takes the same arguments as ReactionClickListener.onReactionClick, with a boolean
     * result returned to the caller.
     */
    boolean onReactionLongClick(int source, int id, long info, ReactionSource item);
}

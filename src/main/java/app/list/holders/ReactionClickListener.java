package app.list.holders;

import app.reactions.drawable.ReactionSource;

/**
 * ReactionClickListener
 * interface to handle layout
 * reaction tap click listener event
 * <p>
 * on reaction tap event, receives the holder, its id,
 * an additional in-view item id (when available),
 * and reaction data source object
 */
public interface ReactionClickListener {
    /**
     * The first three values are the same as in ClickListener.onItemClick, plus the source of the
     * tapped reaction.
     */
    void onReactionClick(int source, int id, long info, ReactionSource item);
}

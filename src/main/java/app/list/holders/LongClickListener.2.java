package app.list.holders;

/**
 * LongClickListener
 * interface to handle layout tap long click event
 * general long click event return type
 * <p>
 * on layout long tap, receives 3 values
 * of holder, its id, and an additional
 * in-view item id (when available)
 */
public interface LongClickListener {
    /**
     * This takes the same arguments as ClickListener.onItemClick, plus a boolean result returned
     * to the caller.
     */
    boolean onItemLongClick(int source, int id, long itemId);
}

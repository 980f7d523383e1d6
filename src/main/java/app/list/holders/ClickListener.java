package app.list.holders;

/**
 * ClickListener
 * interface to handle layout tap click event
 * general click event handler interface
 * <p>
 * on layout tap, receives 3 values
 * of holder, its id, and an additional
 * in-view item id (when available)
 */
public interface ClickListener {
    /**
     * The callers shown pass the holder's itemType as id.
     */
    void onItemClick(int source, int id, long info);
}

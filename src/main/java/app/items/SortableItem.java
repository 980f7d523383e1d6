package app.items;

/**
 * An item that ComparatorByKind.TIME_ORDER orders by its timestamp (reversed once either item is done).
 */
public class SortableItem {
    public boolean done;
    public long timestamp;
}

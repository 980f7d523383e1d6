/*
 * Holds one row of the events table as final fields. timeEnd and queueSizeEnd are boxed and may be
 * null, while the other four fields always carry a value.
 */
package analytics;

public final class EventEntity {
    public final String id;
    public final boolean local;
    public final long timeStart;
    public final Long timeEnd;
    public final int queueSizeStart;
    public final Integer queueSizeEnd;

    public EventEntity(String id, boolean local, long timeStart, Long timeEnd, int queueSizeStart, Integer queueSizeEnd) {
        this.id = id;
        this.local = local;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.queueSizeStart = queueSizeStart;
        this.queueSizeEnd = queueSizeEnd;
    }
}

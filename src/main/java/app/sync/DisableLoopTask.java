/*
 * Enqueues a "sync.loop_in_disable" ticket on the task's queue. ModelStateQueries.addModelIds
 * writes the range ids, object index, breaking-sequence value and anchor into the builder, so
 * their slot layout is decided there and not here.
 */
package app.sync;

public final class DisableLoopTask implements Runnable {
    public final SyncService client;
    public final int queue;
    public final long startId;
    public final long endId;
    public final long objectIndex;
    public final long breakingSequence;
    public final String anchor;

    public DisableLoopTask(String name, SyncService client, int queue, long startId, long endId, long objectIndex, long breakingSequence, String anchor) {
        this.client = client;
        this.queue = queue;
        this.startId = startId;
        this.endId = endId;
        this.objectIndex = objectIndex;
        this.breakingSequence = breakingSequence;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        int queue = this.queue;
        SyncTicket.Builder builder = new SyncTicket.Builder("sync.loop_in_disable", queue);
        // The five values are passed in constructor order; changing the argument order here would
        // misplace them in the ticket.
        ModelStateQueries.addModelIds(builder, startId, endId, objectIndex, breakingSequence, anchor);
        SyncTicket ticket = builder.build();
        client.syncController.enqueue(ticket, null);
    }
}

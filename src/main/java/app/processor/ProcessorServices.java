package app.processor;

/**
 * Told when a queue of sync requests has nothing left to do (the engine's callbacks).
 */
public interface ProcessorServices {

    void onQueueIdle();

    /**
     * onQueueIdle under the name the request queues call it by.
     */
    default void release() {
        onQueueIdle();
    }

    /** onQueueIdle under the name the notification manager calls it by once it has nothing queued. */
    default void refresh() {
        onQueueIdle();
    }
}

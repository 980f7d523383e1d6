/*
 * Contract for a component that takes in batches and reports its current one.
 */
package batch;

public interface BatchHandler {
    void consume(Batch batch);

    Batch currentBatch();
}

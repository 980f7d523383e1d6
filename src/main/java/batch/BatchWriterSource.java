/*
 * Pairs an item writer for type T with a batch handler.
 */
package batch;

public interface BatchWriterSource<T> {
    ItemWriter<T> getWriter();

    BatchHandler getHandler();
}

/*
 * Single-method sink that accepts items of type T.
 */
package batch;

public interface ItemWriter<T> {
    void write(T item);
}

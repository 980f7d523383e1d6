/*
 * Pairs a value with the thread that constructed this object.
 */
package app.concurrent;

public class OwnedValue<T> {

    public final T value;
    public final Thread owner;

    public OwnedValue(final T value) {
        this.value = value;
        this.owner = Thread.currentThread();
    }
}

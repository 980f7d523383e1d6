package io.rollout.io;

/**
 * Turns a stored value into text and back.
 */
public interface EntrySerializer<T> {
    String serialize(T value) throws Exception;

    T deserialize(String text) throws Exception;
}

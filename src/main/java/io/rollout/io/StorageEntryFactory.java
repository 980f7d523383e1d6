/*
 * Declares how an entry with a file name, a key and a serializer is created.
 */
package io.rollout.io;

public interface StorageEntryFactory {
    <T> StorageEntry<T> createEntry(String name, String key, EntrySerializer<T> serializer);
}

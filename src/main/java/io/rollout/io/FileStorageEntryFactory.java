/*
 * Creates storage entries backed by UTF-8 properties files under one folder. Each entry reads the
 * whole file on every call. write and remove load the file, change one key and store the whole
 * file back, so other keys in the same file are kept. An entry's methods are synchronized on that
 * entry object. IO and serializer failures are logged, and read then returns null, the same result
 * as when nothing is stored.
 */
package io.rollout.io;

import io.rollout.logging.Logging;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Entries kept in files under one folder: each name is a properties file, each key a value in it.
 */
public class FileStorageEntryFactory implements StorageEntryFactory {
    private final File folder;

    public FileStorageEntryFactory(String path) {
        this.folder = new File(path);
    }

    @Override
    public <T> StorageEntry<T> createEntry(final String name, final String key, final EntrySerializer<T> serializer) {
        // The file is only named here; nothing is read or created until the entry is used.
        final File file = new File(folder, name);
        return new StorageEntry<T>() {
            @Override
            public synchronized T read() {
                try {
                    String text = load(file).getProperty(key);
                    // A missing file or missing key gives null without calling the serializer.
                    return text == null ? null : serializer.deserialize(text);
                } catch (Exception e) {
                    Logging.getLogger().error("Failed to read " + name + "/" + key, e);
                    return null;
                }
            }

            @Override
            public synchronized void write(T value) {
                try {
                    // Example: if the file already holds links, writing response reloads the file,
                    // adds response and stores both keys.
                    Properties properties = load(file);
                    properties.setProperty(key, serializer.serialize(value));
                    store(file, properties);
                } catch (Exception e) {
                    Logging.getLogger().error("Failed to write " + name + "/" + key, e);
                }
            }

            @Override
            public synchronized void remove() {
                try {
                    Properties properties = load(file);
                    // The file is rewritten even when the key was absent, which creates the file
                    // if it did not exist.
                    properties.remove(key);
                    store(file, properties);
                } catch (IOException e) {
                    Logging.getLogger().error("Failed to remove " + name + "/" + key, e);
                }
            }
        };
    }

    static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        // A missing file loads as empty properties instead of failing.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // Read through a UTF-8 reader, matching store, instead of the ISO-8859-1 that
                // Properties uses for byte streams.
                properties.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return properties;
    }

    static void store(File file, Properties properties) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are created on the first store; if they cannot be made, an
        // IOException is thrown before the file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // FileOutputStream truncates the file, so the properties passed in must already hold every
        // key to be kept.
        try (OutputStream out = new FileOutputStream(file)) {
            // Properties.store flushes the writer before returning, so all the text reaches the
            // stream before try-with-resources closes it.
            properties.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        }
    }
}

/*
 * Writes a config to the storage file as the UTF-8 bytes of its toString form, replacing any
 * earlier contents.
 */
package remoteconfig.cache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class ConfigWriteTask implements Callable {
    public final ConfigCacheClient client;
    public final ConfigContainer config;

    public ConfigWriteTask(ConfigCacheClient configCacheClient, ConfigContainer configContainer) {
        this.client = configCacheClient;
        this.config = configContainer;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        ConfigCacheClient configCacheClient = this.client;
        ConfigContainer configContainer = this.config;
        ConfigStorage configStorage = configCacheClient.storage;
        // Locks the storage monitor shared with ConfigReadTask. Mode 0 is Context.MODE_PRIVATE,
        // which truncates the file rather than appending to it.
        synchronized (configStorage) {
            FileOutputStream openFileOutput = configStorage.context.openFileOutput(configStorage.fileName, 0);
            try {
                openFileOutput.write(configContainer.toString().getBytes("UTF-8"));
            } finally {
                openFileOutput.close();
            }
        }
        // CacheUpdateContinuation, chained after this task, ignores this null result.
        return null;
    }
}

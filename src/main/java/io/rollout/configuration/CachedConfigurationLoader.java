package io.rollout.configuration;

import io.rollout.io.StorageEntry;
import io.rollout.networking.Response;

/**
 * The last configuration response the server gave, kept in storage so the next start applies it
 * before the network answers.
 */
public class CachedConfigurationLoader {
    protected final StorageEntry<Response> storage;

    public CachedConfigurationLoader(StorageEntry<Response> storage) {
        this.storage = storage;
    }

    public Response load() {
        return storage.read();
    }

    public void update(Response response) {
        storage.write(response);
    }
}

package io.rollout.configuration;

import io.rollout.io.StorageEntry;
import io.rollout.networking.Response;

/**
 * A stored configuration that falls back to the one built into the app until the server has sent
 * one.
 */
public class EmbeddedCacheConfiguration extends CachedConfigurationLoader {
    private final byte[] embeddedConfiguration;

    public EmbeddedCacheConfiguration(byte[] embeddedConfiguration, StorageEntry<Response> storage) {
        super(storage);
        this.embeddedConfiguration = embeddedConfiguration;
    }

    @Override
    public Response load() {
        Response stored = super.load();
        return stored != null ? stored : new Response(200, null, embeddedConfiguration, false);
    }
}

/*
 * Runs after a config write. When shouldCommit is set it replaces the client's cached task with
 * one already completed with the written config, and in either case it returns such a completed
 * task.
 */
package remoteconfig.cache;

import tasks.SuccessContinuation;
import tasks.Task;
import tasks.Tasks;

public final class CacheUpdateContinuation implements SuccessContinuation {
    public final ConfigCacheClient client;
    public final boolean shouldCommit;
    public final ConfigContainer config;

    public CacheUpdateContinuation(ConfigCacheClient configCacheClient, boolean shouldCommit, ConfigContainer configContainer) {
        this.client = configCacheClient;
        this.shouldCommit = shouldCommit;
        this.config = configContainer;
    }

    @Override // tasks.SuccessContinuation
    public final Task then(Object obj) {
        ConfigCacheClient client = this.client;
        boolean shouldCommit = this.shouldCommit;
        ConfigContainer configContainer = this.config;
        if (shouldCommit) {
            synchronized (client) {
                client.cachedTask = Tasks.forResult(configContainer);
            }
        }
        return Tasks.forResult(configContainer);
    }
}

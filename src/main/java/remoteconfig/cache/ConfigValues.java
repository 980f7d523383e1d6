/*
 * Holds the patterns used to read config strings as booleans, and helpers that block for a cache
 * client's config. awaitConfigWithTimeout returns a cached successful result at once and otherwise
 * waits up to five seconds on getConfigTask. getKeys builds on it to list the config keys.
 */
package remoteconfig.cache;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import functions.BiListener;
import tasks.Task;

public class ConfigValues {
    static {
        Charset.forName("UTF-8");
    }

    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE, and the anchors require the whole trimmed string to
     * match.
     */
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", 2);
    /**
     * The empty alternative at the end lets an empty string read as false.
     */
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", 2);
    public final ConfigCacheClient defaultsClient;
    public final ConfigCacheClient fetchedClient;
    public final Executor executor;
    public final Set<BiListener<String, ConfigContainer>> listeners;

    public ConfigValues(Executor executor, ConfigCacheClient defaultsClient, ConfigCacheClient fetchedClient) {
        HashSet<BiListener<String, ConfigContainer>> hashSet = new HashSet<>();
        this.listeners = hashSet;
        this.executor = executor;
        this.defaultsClient = defaultsClient;
        this.fetchedClient = fetchedClient;
    }

    public static ConfigContainer awaitConfigWithTimeout(ConfigCacheClient configCacheClient) {
        ConfigContainer configContainer;
        // The fast path reads cachedTask under the client's monitor, the same one getConfigTask
        // holds, and releases it before waiting.
        synchronized (configCacheClient) {
            Task<ConfigContainer> task = configCacheClient.cachedTask;
            if (task != null && task.isSuccessful()) {
                return configCacheClient.cachedTask.getResult();
            }
            configContainer = null;
        }
        try {
            configContainer = ConfigCacheClient.awaitTask(configCacheClient.getConfigTask(), 5L, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException unused) {
        }
        return configContainer;
    }

    public static Set<String> getKeys(ConfigCacheClient configCacheClient) {
        HashSet<String> hashSet = new HashSet<>();
        ConfigContainer configContainer = awaitConfigWithTimeout(configCacheClient);
        if (configContainer == null) {
            // A missing config gives an empty set, not null.
            return hashSet;
        }
        Iterator<String> keys = configContainer.configs.keys();
        while (keys.hasNext()) {
            hashSet.add(keys.next());
        }
        return hashSet;
    }
}

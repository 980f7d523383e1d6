/*
 * Defines four fixed environments, each with server, cache-miss, state, analytics and push URLs,
 * and resolves one by name. The URLs are parsed once when the class loads, so a malformed one
 * fails class initialization.
 */
package io.rollout.client;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The named environments; rox.environment in the manifest picks one by name.
 */
public final class Environment extends AbstractEnvironment {
    public static final Environment PRODUCTION = new Environment("PRODUCTION",
            "https://x-api.rollout.io/device/get_configuration", "https://conf.rollout.io",
            "https://statestore.rollout.io", "https://analytic.rollout.io", "https://push.rollout.io/sse");
    public static final Environment QA = new Environment("QA",
            "https://qa-api.rollout.io/device/get_configuration", "https://qa-conf.rollout.io",
            "https://qa-statestore.rollout.io", "https://qaanalytic.rollout.io", "https://qa-push.rollout.io/sse");
    /**
     * Here the cache-miss URL equals the server URL, unlike in PRODUCTION and QA.
     */
    public static final Environment LOCAL = new Environment("LOCAL",
            "http://localhost:8557/device/get_configuration", "http://localhost:8557/device/get_configuration",
            "http://localhost:8557", "http://localhost:8787", "http://localhost:8887/sse");
    /** LOCAL as an emulator reaches its host machine. */
    public static final Environment ANDROID_LOCAL = new Environment("ANDROID_LOCAL",
            "http://10.0.2.2:8557/device/get_configuration", "http://10.0.2.2:8557/device/get_configuration",
            "http://10.0.2.2:8557", "http://10.0.2.2:8787", "http://10.0.2.2:8887/sse");

    /**
     * The only mutable state; the instances are shared constants, so setting a proxy on one
     * affects every user of it.
     */
    private ProxyConfig proxyConfig;

    private Environment(String name, String server, String cacheMiss, String state, String analytics, String push) {
        super(name, false);
        try {
            setServerURL(new URL(server));
            setCacheMissURL(new URL(cacheMiss));
            setStateURL(new URL(state));
            setAnalyticsURL(new URL(analytics));
            setPushURL(new URL(push));
        } catch (MalformedURLException e) {
            // Wraps the checked exception so the constant initializers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public static Environment valueOf(String name) {
        // Matching uses equals, so it is case-sensitive: ANDROID_LOCAL matches, while
        // android_local throws.
        for (Environment environment : new Environment[] {PRODUCTION, QA, LOCAL, ANDROID_LOCAL}) {
            if (environment.name().equals(name)) {
                return environment;
            }
        }
        // Any unmatched name, including null, ends here.
        throw new IllegalArgumentException("No environment " + name);
    }

    @Override
    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    @Override
    public void setProxyConfig(ProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }
}

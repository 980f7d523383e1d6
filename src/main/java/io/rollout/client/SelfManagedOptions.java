/*
 * Holds the server URL string of a self-managed installation, set once and not parsed here.
 */
package io.rollout.client;

/**
 * Servers of a self-managed installation.
 */
public class SelfManagedOptions {
    private final String serverURL;

    public SelfManagedOptions(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getServerURL() {
        return serverURL;
    }
}

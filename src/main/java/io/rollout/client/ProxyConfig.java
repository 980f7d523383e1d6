package io.rollout.client;

/**
 * An HTTP proxy for the SDK's requests.
 */
public class ProxyConfig {
    private final String host;
    private final int port;

    public ProxyConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}

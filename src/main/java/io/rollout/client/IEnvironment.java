/*
 * The server endpoints the SDK uses, whether the installation is self-managed, and a settable
 * proxy.
 */
package io.rollout.client;

import java.net.URL;

/**
 * The servers the SDK talks to.
 */
public interface IEnvironment {
    URL getAnalyticsURL();

    URL getCacheMissURL();

    Boolean getIsSelfManaged();

    URL getPushURL();

    URL getServerURL();

    URL getStateURL();

    ProxyConfig getProxyConfig();

    void setProxyConfig(ProxyConfig proxyConfig);
}

/*
 * Holds the options every platform passes to setup; Core.setup reads the fetched handler,
 * impression handler, Roxy URL and dynamic property rule from it. Every field except the proxy is
 * fixed in the constructor, and nothing here rejects null.
 */
package io.rollout.client;

import io.rollout.logging.Logger;
import io.rollout.properties.DynamicPropertyRule;
import java.net.URL;

/**
 * The setup options every platform shares.
 */
public class OptionsBase {
    private final ConfigurationFetchedHandler configurationFetchedHandler;
    private final ImpressionHandler impressionHandler;
    private final URL roxyURL;
    private final SelfManagedOptions selfManagedOptions;
    private final DynamicPropertyRule dynamicPropertyRule;
    private final String hosting;
    /**
     * The only field that can change after construction; the constructor does not set it, so it is
     * null until setProxyConfig is called.
     */
    private ProxyConfig proxyConfig;

    public OptionsBase(ConfigurationFetchedHandler configurationFetchedHandler, ImpressionHandler impressionHandler,
            URL roxyURL, SelfManagedOptions selfManagedOptions, DynamicPropertyRule dynamicPropertyRule, String hosting) {
        this.configurationFetchedHandler = configurationFetchedHandler;
        this.impressionHandler = impressionHandler;
        this.roxyURL = roxyURL;
        this.selfManagedOptions = selfManagedOptions;
        this.dynamicPropertyRule = dynamicPropertyRule;
        this.hosting = hosting;
    }

    public ConfigurationFetchedHandler getConfigurationFetchedHandler() {
        return configurationFetchedHandler;
    }

    public ImpressionHandler getImpressionHandler() {
        return impressionHandler;
    }

    public URL getRoxyURL() {
        return roxyURL;
    }

    public SelfManagedOptions getSelfManagedOptions() {
        return selfManagedOptions;
    }

    public DynamicPropertyRule getDynamicPropertyRule() {
        return dynamicPropertyRule;
    }

    public String getHosting() {
        return hosting;
    }

    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public void setProxyConfig(ProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }

    /**
     * Its fields are protected so subclasses can read them; this class itself has no build method.
     */
    public static class Builder {
        protected ConfigurationFetchedHandler configurationFetchedHandler;
        protected Logger logger;
        protected String hosting;

        /**
         * Each with- method stores one value and returns this so calls chain.
         */
        public Builder withConfigurationFetchedHandler(ConfigurationFetchedHandler handler) {
            this.configurationFetchedHandler = handler;
            return this;
        }

        public Builder withLogger(Logger logger) {
            this.logger = logger;
            return this;
        }
    }
}

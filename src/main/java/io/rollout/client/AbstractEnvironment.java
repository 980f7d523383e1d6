/*
 * Base environment that stores a name, a self-managed flag and five endpoint URLs: server,
 * analytics, cache miss, state and push. The URLs start null and change only through the setters,
 * so a subclass or caller must set each one before code reads it. This base keeps no proxy config:
 * the getter returns null and the setter discards its argument.
 */
package io.rollout.client;

import java.net.URL;

public abstract class AbstractEnvironment implements IEnvironment {

  private final String           name;
  private final boolean           isSelfManaged;

  private URL                    serverURL   = null;
  private URL                    analyticsURL= null;
  private URL                    cacheMissURL = null;
  private URL                    stateURL    = null;
  private URL                    pushURL     = null;

  public AbstractEnvironment(final String name, boolean isSelfManaged) {
    this.name = name;
    this.isSelfManaged = isSelfManaged;
  }

  @Override
  public URL getAnalyticsURL() {
    return analyticsURL;
  }

  @Override
  public URL getCacheMissURL() {
    return cacheMissURL;
  }

  @Override
  public Boolean getIsSelfManaged(){
    return isSelfManaged;
  }

  @Override
  public URL getPushURL() {
    return pushURL;
  }

  @Override
  public URL getServerURL() {
    return serverURL;
  }

  @Override
  public URL getStateURL() {
    return stateURL;
  }

  public String name() {
    return name;
  }

  public void setAnalyticsURL(URL analyticsURL) {
    this.analyticsURL = analyticsURL;
  }

  public void setCacheMissURL(URL cacheMissURL) {
    this.cacheMissURL = cacheMissURL;
  }

  public void setPushURL(URL pushURL) {
    this.pushURL = pushURL;
  }

  public void setServerURL(URL serverURL) {
    this.serverURL = serverURL;
  }

  public void setStateURL(URL stateURL) {
    this.stateURL = stateURL;
  }

  @Override
  public String toString() {
    // With name "x" and no server URL set, this yields "x (null)", since String.format prints a
    // null argument as null.
    return String.format("%s (%s)", name(), getServerURL());
  }

  @Override
  public ProxyConfig getProxyConfig() {
    return null;
  }

  @Override
  public void setProxyConfig(ProxyConfig proxyConfig) {

  }
}

/*
 * Zero-argument function, arity 0 matching Function0, whose invoke returns the HostConfig held in
 * GlideHolder's hostConfig; ProviderHolder passes it to localOf for the host-config key.
 */
package app.config;

import app.card.view.GlideHolder;

import com.melnolor.adaptive_cardist.model.config.HostConfig;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HostConfigProvider extends Lambda implements Function0 {
  public static final HostConfigProvider INSTANCE = new HostConfigProvider();

  public HostConfigProvider() {
    super(0);
  }

  @Override public final Object invoke() {
    return (HostConfig) GlideHolder.INSTANCE.hostConfig.getValue();
  }
}

/*
 * Links push notifications to the client: each event calls fetchConfiguration(true), which is
 * throttled only when the push-throttle flag is enabled.
 */
package io.rollout.client;

import io.rollout.logging.Logging;
import io.rollout.networking.NotificationListener;

public final class PushListener implements NotificationListener.Listener {
  private final Client client;

  public PushListener(final Client client) {
    this.client = client;
  }

  @Override
  public void onEvent() {
    Logging.getLogger().debug("Push Updates event - will fetch configuration");
    client.fetchConfiguration(true);
  }
}

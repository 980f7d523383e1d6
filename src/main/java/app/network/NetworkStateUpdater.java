/*
 * Carries one connectivity reading to the main thread. When run, it stores the reading on the
 * monitor reached through the callback and tells that monitor's listener only if the stored value
 * changed.
 */
package app.network;

import com.bumptech.glide.util.Util;

import java.util.Objects;

public class NetworkStateUpdater implements Runnable {
  public final ConnectivityReceiver.NetworkMonitor.NetworkStateCallback callback;
  public final boolean connected;

  public NetworkStateUpdater(ConnectivityReceiver.NetworkMonitor.NetworkStateCallback networkStateCallback, boolean isConnected) {
    this.callback = networkStateCallback;
    this.connected = isConnected;
  }

  @Override
  public void run() {
    ConnectivityReceiver.NetworkMonitor.NetworkStateCallback networkCallback = this.callback;
    boolean isConnected = this.connected;
    Objects.requireNonNull(networkCallback);
    // Throws unless called on the main thread, so this runnable must be posted there;
    // monitor.connected is read and written with no other synchronization.
    Util.assertMainThread();
    ConnectivityReceiver.NetworkMonitor monitor = networkCallback.this$0;
    boolean wasConnected = monitor.connected;
    monitor.connected = isConnected;
    // Example: stored false and reading true notifies with true; stored true and reading true
    // notifies nobody.
    if (wasConnected != isConnected) {
      monitor.listener.onConnectivityChanged(isConnected);
    }
  }
}

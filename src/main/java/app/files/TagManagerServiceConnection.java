/*
 * Binds to the tag manager service inside this app and forwards events to it over a binder. Every
 * caller passes through ensureConnected: it binds once, then blocks on this object's monitor until
 * onServiceConnected sets connected and calls notifyAll. onServiceDisconnected clears the state,
 * so the next ensureConnected call binds again. The flags are volatile so the unlocked fast path
 * sees updates made by the binder callbacks.
 */
package app.files;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import logging.Logger2;
import binding.ServiceConnector;

public final class TagManagerServiceConnection implements ServiceConnection {
  public volatile boolean connected = false;
  public volatile SyncGuard service;
  public volatile boolean connecting = false;
  public final Context context;
  public final ServiceConnector connector;

  public final void forwardEvent(
      String eventName, Bundle eventParams, String packageName, long eventTime, boolean isPersistent) {
    if (ensureConnected()) {
      // The volatile field is read once into a local because a disconnect can null it between the
      // null check and the call.
      SyncGuard current = service;
      try {
        if (current != null) {
          current.sendEvent(eventName, eventParams, packageName, eventTime, isPersistent);
        }
      } catch (RemoteException e) {
        // A remote failure drops the event; it is only logged.
        Logger2.isLoggable(5);
      }
    }
  }

  public final boolean ensureConnected() {
    if (connected) {
      return true;
    }
    boolean connectedImmediate = false;
    synchronized (this) {
      if (!connected) {
        if (!connecting) {
          // setAction(null) drops the placeholder action, leaving the explicit class name as the
          // only target. Bind flag 1 is Context.BIND_AUTO_CREATE, which starts the service if
          // needed.
          Intent intent =
              (new Intent("ignored"))
                  .setAction(null)
                  .setClassName(context.getPackageName(), "com.google.android.gms.tagmanager.TagManagerService");
          if (!connector.bind(context, intent, this, 1)) {
            // Binding was refused, so no callback will come and waiting would never end.
            return false;
          }
          connecting = true;
        }

        // Wait until onServiceConnected reports the binding result.
        while (connecting) {
          try {
            this.wait();
            // Any wakeup, including an interrupt, ends the wait; the result is then whatever
            // connected holds.
            connecting = false;
          } catch (InterruptedException e) {
            Logger2.isLoggable(5);
            connecting = false;
          }
        }

        if (connected) {
          return true;
        }
        return false;
      }
      // Another thread connected between the unlocked check and this thread taking the lock.
      connectedImmediate = true;
    }

    return connectedImmediate;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service) {
    synchronized (this) {
      // A null binder still counts as connected but leaves service null, so forwardEvent skips the
      // call.
      if (service == null) {
        this.service = null;
      } else {
        // In the same process the binder returns the local implementation; otherwise a proxy
        // carries calls across processes.
        IInterface localInterface =
            service.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerService");
        this.service =
            localInterface instanceof SyncGuard
                ? (SyncGuard) localInterface
                : new TagManagerServiceProxy(service);
      }
      connected = true;
      connecting = false;
      // Wakes every thread waiting in ensureConnected.
      this.notifyAll();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    synchronized (this) {
      service = null;
      connected = false;
      connecting = false;
    }
  }

  public TagManagerServiceConnection(Context context, ServiceConnector connector) {
    this.context = context;
    this.connector = connector;
  }
}

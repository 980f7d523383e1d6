/*
 * Runnable that dispatches on kind to one of four service jobs on target: flushing a connection
 * holder, disconnecting the tag manager service, clearing an initializer's pending init, or
 * binding the measurement service. Each kind casts target to its own type, so the pair passed to
 * the constructor must match.
 */
package app.files;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import app.AppInitializer;
import app.ServiceBinder;
import app.ServiceDisconnector;
import logging.Logger2;

import java.util.Objects;

public final class ServiceTask implements Runnable {
  public final int kind;
  public final Object target;

  @Override
  public final void run() {
    switch(this.kind) {
      case 0:
        ConnectionHolder helper = (ConnectionHolder) this.target;
        helper.connection.flush();
        return;
      case 1:
        Logger2.isLoggable(2);
        MemberListFragment fragment = (MemberListFragment) this.target;

        TagManagerServiceConnection connection = fragment.host.connection;
        // ensureConnected may bind and block until the service answers. Disconnect is sent only
        // once a connection exists, and a remote failure is logged and ignored.
        if (connection.ensureConnected()) {
          try {
            connection.service.disconnect();
            return;
          } catch (RemoteException e) {
            Logger2.isLoggable(5);
            return;
          }
        }

        return;
      case 2:
        AppInitializer initializer = (AppInitializer) this.target;
        // Clearing this reference is the whole job of kind 2.
        initializer.pendingInit = null;
        return;
      default:
        ServiceDisconnector serviceDisconnector = (ServiceDisconnector) this.target;
        ServiceBinder binder = serviceDisconnector.binder;
        Context context = binder.owner.context;

        Objects.requireNonNull(((ServiceDisconnector) this.target).binder.owner);
        String className = "com.google.android.gms.measurement.AppMeasurementService";
        // The component takes the app's own package from context, so the service must be declared
        // in this app.
        ServiceBinder.bindTo(binder, new ComponentName(context, className));
    }
  }

  public ServiceTask(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}

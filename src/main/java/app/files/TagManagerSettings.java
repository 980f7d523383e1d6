/*
 * Holds the data layer, client settings, container id and the application context. The application
 * context is kept instead of the passed context because it lives as long as the process.
 */
package app.files;

import android.content.Context;
import datalayer.ClientSettings;
import datalayer.DataLayer;

public final class TagManagerSettings {
  public final Context appContext;
  public final DataLayer dataLayer;
  public final ClientSettings clientSettings;
  public final String containerId;

  public TagManagerSettings(
          Context context, DataLayer dataLayer, ClientSettings clientSettings, String containerId) {
    this.appContext = context.getApplicationContext();
    this.dataLayer = dataLayer;
    this.clientSettings = clientSettings;
    this.containerId = containerId;
  }
}

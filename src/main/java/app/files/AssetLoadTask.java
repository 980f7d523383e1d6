/*
 * Loads a resource from the app's bundled assets on whatever thread runs it and reports the result
 * through a callback. A null file name, a null stream or an IOException all end in onError(0, 2).
 * Otherwise the stream is parsed by ResourceCache.read and the result goes to onSuccess.
 */
package app.files;

import android.content.Context;
import logging.Logger2;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class AssetLoadTask implements Runnable {
  public final ResourceCache cache;
  public final String key, fileName;
  public final ResourceCallback callback;

  @Override
  public final void run() {
    ResourceCache cache = this.cache;
    String key = this.key, fileName = this.fileName;
    ResourceCallback callback = this.callback;
    Objects.requireNonNull(cache);
    Logger2.isLoggable(2);
    // A null file name cannot be opened, so the error callback fires without touching the assets.
    if (fileName == null) {
      Logger2.isLoggable(2);
      callback.onError(0, 2);
      return;
    }

    try {
      InputStream stream = ((Context) cache.holder.context).getAssets().open(fileName);

      if (stream != null) {
        ContainerHolder resource = ResourceCache.read(stream);
        callback.onSuccess(resource);
      } else {
        callback.onError(0, 2);
      }
    } catch (IOException e) {
      // An IOException from either opening or parsing lands here. The key and file name are logged
      // before the error callback runs.
      String message =
          String.format(
              "Default asset file not found. %s. Filename: %s",
              key, fileName);
      SyncRequest.error(message);
      callback.onError(0, 2);
    }
  }

  public AssetLoadTask(
          ResourceCache cache, String key, String fileName, ResourceCallback callback) {
    this.cache = cache;
    this.key = key;
    this.fileName = fileName;
    this.callback = callback;
  }
}

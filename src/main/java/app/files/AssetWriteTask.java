/*
 * Writes a byte array to the cache file that the cache picks for a resource name. Each failure is
 * logged through SyncRequest.error instead of being thrown.
 */
package app.files;

import logging.Logger2;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AssetWriteTask implements Runnable {
  public final ResourceCache cache;
  public final String resourceName;
  public final byte[] data;

  @Override
  public final void run() {
    ResourceCache cache = this.cache;
    String resourceName = this.resourceName;
    byte[] assetData = this.data;
    File file = cache.fileFor(resourceName);

    FileOutputStream stream;
    try {
      // The plain file stream is wrapped by the Sentry factory so the write is instrumented.
      // Opening fails here if the file cannot be created or opened.
      stream = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);

    } catch (FileNotFoundException e) {
      SyncRequest.error("Error opening resource file for writing");
      // Without an open stream there is nothing to write or close, so the task stops and no file
      // cleanup happens.
      return;
    }

    try {
      try {
        stream.write(assetData);
      } catch (IOException e) {
        SyncRequest.error("Error writing resource to disk. Removing resource from disk");
        // A failed write can leave a partial file, so the file is deleted rather than left in the
        // cache.
        file.delete();
      }
    } finally {
      // Closing runs whether or not the write succeeded, and a close failure is only logged.
      try {
        stream.close();
        new StringBuilder(String.valueOf(resourceName).length() + 24);
        Logger2.isLoggable(2);
      } catch (IOException e) {
        SyncRequest.error("Error closing stream for writing resource to disk");
      }
    }
  }

  public AssetWriteTask(ResourceCache cache, String resourceName, byte[] data) {
    this.cache = cache;
    this.resourceName = resourceName;
    this.data = data;
  }
}

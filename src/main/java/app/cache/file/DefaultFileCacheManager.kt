/*
 * Keeps one file per key under a cache directory, filling it either by copying a given stream or
 * by downloading a URL with an HTTP client built here with 30-second read and connect timeouts.
 * Both fill paths return early when the key already has a file. On failure they delete the partial
 * file and rethrow as IOException. Removal and clearing log failures instead of throwing.
 */
package app.cache.file

import app.AppLog
import app.util2.download
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal class DefaultFileCacheManager(
  private val cacheDir: File,
  okHttpBuilder: OkHttpClient.Builder
) : CacheStore {

  private val httpClient: OkHttpClient

  /**
   * The timeouts are set on the passed builder itself before building, so the caller's builder
   * keeps them too.
   */
  init {
    okHttpBuilder.readTimeout(30, TimeUnit.SECONDS)
    okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
    httpClient = okHttpBuilder.build()
  }

  /** Removes file if it exists. */
  override fun remove(key: String) {
    val cacheFile = File(cacheDir, key)
    if (!cacheFile.exists()) {
      return
    }

    if (cacheFile.delete()) {
      "file deleted: $cacheFile"
    } else {
      // A failed deletion is logged rather than thrown, so callers carry on.
      AppLog.error("DefaultFileCacheManager", null, IllegalStateException("Can't delete file: $cacheFile."), 2)
    }
  }

  override suspend fun write(key: String, stream: InputStream) {
    // File exists?
    if(getFile(key) != null) return

    // Create directories.
    val cacheFile = File(cacheDir, key)
    cacheFile.parentFile?.mkdirs()

    // File exists but can't return it?
    if(cacheFile.exists()) {
      cacheFile.delete()
    }

    // Save file.
    val result = runCatching {
      stream.use{ input ->
        SentryFileOutputStream.Factory.create(cacheFile.outputStream(), cacheFile).use{ output ->
          input.copyTo(output)
        }
      }
    }

    // Handle failure.
    result.exceptionOrNull()?.let {
      // Deleting the partial output keeps getFile from reporting an incomplete file as cached.
      cacheFile.delete()
      throw IOException("Can't cache file for Key(fileName=$key).", it)
    }

    "file cached: $cacheFile"
  }

  override fun getFile(key: String): File? {
    return File(cacheDir, key).takeIf { it.exists() }
  }

  /**
   * walkBottomUp visits children before their directory, so each directory is already empty when
   * deleted; cacheDir itself is removed last, and an already-missing file counts as success.
   */
  override fun clear() {
    // Every file is tried, even after a failed deletion.
    if(cacheDir.walkBottomUp().fold(true) { result, file -> (file.delete() || !file.exists()) && result }) {
      "directory deleted: $cacheDir"
    } else {
      AppLog.error("DefaultFileCacheManager", null, IllegalStateException("Can't delete directory: $cacheDir."), 2)
    }
  }

  override suspend fun cache(key: String, url: String) {
    // Already exists.
    if(getFile(key) != null) return

    File(cacheDir, key).let { destination ->
      runCatching {
        // Download.
        httpClient.download(url, File(cacheDir, key))

      }.onFailure { failure ->
        // Failed -> wrap exception.
        destination.delete()
        // Throwing inside onFailure escapes runCatching, so the caller gets the IOException after
        // the file is removed.
        throw IOException("Can't cache $url.", failure)

      }.onSuccess {
        // Finished.
        "file cached: $destination"
      }
    }
  }
}

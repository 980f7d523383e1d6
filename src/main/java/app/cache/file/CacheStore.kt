package app.cache.file

import java.io.File
import java.io.InputStream

interface CacheStore {
  fun getFile(key: String): File?

  fun clear()

  fun remove(key: String)

  /**
   * Suspends while the stream is stored under the key (DefaultFileCacheManager writes it in Kotlin).
   */
  suspend fun write(key: String, stream: InputStream)

  suspend fun cache(key: String, url: String)
}

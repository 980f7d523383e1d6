/*
 * Keeps downloaded files under the root directory, each addressed by its name relative to root.
 * cacheFile asks findFile first and downloads only when no file exists yet, through one
 * OkHttpClient with 30-second connect and read timeouts. deleteFile and clear report failures to
 * the logger instead of throwing.
 */
package com.zallano.engine.file

import com.melnolor.androist.logger.error
import com.zallano.util.OkHttpUtils.download
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class DefaultFileCacheManager(
    private val root: File,
    okHttpBuilder: OkHttpClient.Builder
) : FileCacheManager {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay above httpClient; otherwise the client would be built without these timeouts.
     */
    init {
        okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS)
    }

    private val httpClient = okHttpBuilder.build()

    override fun deleteFile(fileName: String) {
        val file = File(root, fileName)
        if (!file.exists()) return

        if (!file.delete()) {
            error("DefaultFileCacheManager", null, IllegalStateException("Can't delete file: $file."))
        }
    }

    override suspend fun cacheFile(fileName: String, url: String) {
        if (findFile(fileName) != null) return

        val file = File(root, fileName)
        // Any failure from download is rethrown as an IOException naming the URL, with the
        // original error kept as its cause.
        runCatching { download(httpClient, url, file) }
            .getOrElse { e -> throw IOException("Can't cache $url.", e) }
    }

    override fun findFile(key: String): File? {
        val file = File(root, key)
        if (!file.exists()) return null

        return file
    }

    override fun clear() {
        val success = root.deleteRecursively()
        if (!success) {
            error("DefaultFileCacheManager", null, IllegalStateException("Can't delete directory: $root."))
        }
    }
}

/*
 * Contract for a file cache keyed by name and filled asynchronously from URLs.
 */
package com.zallano.engine.file

import java.io.File

interface FileCacheManager {

    fun deleteFile(fileName: String)

    suspend fun cacheFile(fileName: String, url: String)

    fun findFile(key: String): File?

    fun clear()
}

/*
 * Fetches inbox-zero metadata for the device language and keeps a local copy of it along with its
 * light and dark images. A reply equal to the stored copy changes nothing. Otherwise both images
 * are cached, the raw reply is saved, a flag is set in syncManagerState and the old copy's images
 * are deleted.
 */
package com.zallano.engine.sync.task.inbox

import android.content.Intent
import com.fasterxml.jackson.core.type.TypeReference
import com.zallano.api.ApiResponse
import com.zallano.db.readFirstString
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.ImmediateTask
import com.zallano.model.InboxZeroMetadata
import com.zallano.model.SensitiveValue
import com.zallano.util.AndroidUtils
import com.zallano.util.ResizeistUtils
import com.zallano.util.darkFileName
import com.zallano.util.lightFileName
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class InboxZeroMetadataTask(ticket: SyncTicket) :
    ImmediateTask(ticket, "/v3.9/inbox/inbox_zero_metadata", true) {
    override fun isPersistent() = true
    override fun shouldRequeue() = true
    override fun putTaskExtras(intent: Intent) {}
    override fun createBodyBuilder(): BodyBuilder {
        return BodyBuilder.with("lang", AndroidUtils.language())
    }

    override fun handleResponse(response: ApiResponse) {
        withTaskContext {
            val metadata = objectMapper.readValue(
                response.body,
                object : TypeReference<InboxZeroMetadata>() {})
            // The stored copy is parsed into the same type so that it can be compared with the
            // reply by equality.
            val current = dbAdapter.queryMetadata("inbox_zero")
                .readFirstString()?.let {
                    objectMapper.readValue(
                        it, object : TypeReference<InboxZeroMetadata>() {}
                    )
                }

            when (metadata) {
                current -> return@withTaskContext
            }

            // The requested size may be stored wrapped in a SensitiveValue.
            var sizeValue = ticket.extras["size"]
            if (sizeValue is SensitiveValue) {
                sizeValue = sizeValue.value
            }
            // Throws if the extra is missing or is not an Int after unwrapping.
            val size = sizeValue as Int

            // Both downloads run concurrently, and awaitAll rethrows the first failure, so the
            // metadata is saved only after both images are cached.
            awaitAll(
                async {
                    fileCacheManager.cacheResizedImage(
                        metadata.lightFileName, size,
                        metadata.imageLight, metadata.width, metadata.height
                    )
                },
                async {
                    fileCacheManager.cacheResizedImage(
                        metadata.darkFileName, size,
                        metadata.imageDark, metadata.width, metadata.height
                    )
                },
            )

            // The raw reply body is stored as-is, and the next run reads it back as the current
            // copy.
            dbAdapter.updateMetadata("inbox_zero", response.body)
            syncManagerState.setInboxZeroMetadata(true)

            when (current) {
                null -> return@withTaskContext
            }
            // Reached only when an earlier copy existed; its light and dark files are removed
            // after the new images are cached.
            fileCacheManager.deleteFile(current.lightFileName)
            fileCacheManager.deleteFile(current.darkFileName)
        }
    }

    override fun canRunNow() = true

    // Requests a downscaled image when either dimension exceeds the requested size.
    private suspend fun FileCacheManager.cacheResizedImage(
        fileName: String, size: Int, imageUrl: String?, width: Int, height: Int
    ) {
        var url: String? = imageUrl
        // For example, an 800x600 image with size 512 is fetched through a 512x512 resize URL,
        // while a 400x300 image keeps its original URL.
        if (width > size || height > size) {
            url = ResizeistUtils.buildResizeUrl(imageUrl, null, null, size, size)
        }
        // Throws IllegalArgumentException when no resize was needed and the image URL is null.
        cacheFile(fileName, requireNotNull(url))
    }
}

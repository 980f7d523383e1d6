/*
 * Fetches the inbox-zero metadata for the device language and compares it with the copy stored
 * under the "inbox_zero" key. When they differ, it caches the new light and dark images in
 * parallel, stores the new JSON, sets initialLoadStore's inbox-zero flag, and then removes the old
 * images. isReady and isPersistent are fixed to true, and fillIntent adds nothing.
 */
package app.inbox

import android.content.Intent
import app.cache.file.CacheStore
import app.request.ConditionalRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import com.zallano.db.readFirstString
import com.zallano.model.InboxZeroMetadata
import com.zallano.model.SensitiveValue
import com.zallano.util.AndroidUtils
import com.zallano.util.ResizeistUtils
import com.zallano.util.darkFileName
import com.zallano.util.lightFileName
import de.ApiResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * "sync.zero_metadata": inbox/inbox_zero_metadata in the device's language. New metadata has its light and dark
 * images cached at the "size" extra (resized when larger), is stored, and replaces the old images.
 */
class ZeroMetadataRequest(ticket: SyncTicket) : ConditionalRequest(ticket, "/v3.9/inbox/inbox_zero_metadata", true) {

    override val isReady: Boolean get() = true

    override fun isPersistent() = true

    override fun createBuilder(): UrlBuilder = UrlBuilder.of("lang", AndroidUtils.language())

    override fun onResponse(response: ApiResponse) = runWithDependencies {
        val metadata = mapper.readValue(response.body, InboxZeroMetadata::class.java)
        // The stored JSON is parsed back into a model, so the check compares models rather than
        // raw text; with no stored row, current is null.
        val current = database.queryMetadata("inbox_zero").readFirstString()
            ?.let { mapper.readValue(it, InboxZeroMetadata::class.java) }
        if (metadata == current) return@runWithDependencies
        val sizeValue = ticket.extras["size"]
        // The extra may come wrapped in SensitiveValue; it is unwrapped and then cast, so a
        // missing or non-Int "size" throws here.
        val size = (if (sizeValue is SensitiveValue) sizeValue.value else sizeValue) as Int
        // coroutineScope returns only after both downloads finish; if either fails, the other is
        // cancelled and the failure propagates before anything is stored.
        coroutineScope {
            awaitAll(
                async { fileCache.cacheResized(metadata.lightFileName, size, metadata.imageLight, metadata.width, metadata.height) },
                async { fileCache.cacheResized(metadata.darkFileName, size, metadata.imageDark, metadata.width, metadata.height) }
            )
        }
        database.updateMetadata("inbox_zero", response.body)
        initialLoadStore.setInboxZeroMetadata(true)
        // On the first fetch there are no old images to remove.
        if (current == null) return@runWithDependencies
        fileCache.remove(current.lightFileName)
        fileCache.remove(current.darkFileName)
    }

    override fun fillIntent(intent: Intent) {}

    private suspend fun CacheStore.cacheResized(fileName: String, size: Int, imageUrl: String?, width: Int, height: Int) {
        var url: String? = imageUrl
        // With size 300, a 600x400 image gets a resize URL for a 300x300 box, while a 200x200
        // image keeps its own URL; a URL that is still null throws in requireNotNull.
        if (width > size || height > size) {
            url = ResizeistUtils.buildResizeUrl(imageUrl, null, null, size, size)
        }
        cache(fileName, requireNotNull(url))
    }
}

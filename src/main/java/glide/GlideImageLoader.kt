/*
 * Runs one Glide request per collection and reports it as a flow of ImageResult: Loading when the
 * request starts, then Success, Error or Empty, after which the channel is closed. The request
 * manager and optional builder transform are held in Compose state and read each time load builds
 * a request. A RequestListener and a target split the work. The listener records the failure cause
 * and emits success, while the target emits the loading, error and cleared states. When collection
 * stops early, a still-running request is cleared.
 */
package glide

import android.graphics.drawable.Drawable
import androidx.compose.runtime.mutableStateOf
import app.imageloader.ImageDrawable
import app.imageloader.ImageLoader
import app.imageloader.ImageResult
import app.imageloader.LoadSource
import app.unit.ImageSize
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class GlideImageLoader constructor(
    requestManager: RequestManager,
    transform: ((RequestBuilder<Drawable>, ImageSize) -> RequestBuilder<Drawable>)? = null,
) : ImageLoader<Any?> {

    private val requestManager = mutableStateOf(requestManager)
    private val transform = mutableStateOf(transform)

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun load(request: Any?, size: ImageSize): Flow<ImageResult> = callbackFlow {
        // The listener's onLoadFailed sets this, and Glide calls it before the target's
        // onLoadFailed, so the error result can carry the GlideException.
        var cause: Throwable? = null
        // A non-positive dimension asks Glide for the source size: a size of 0 by 300 becomes
        // SIZE_ORIGINAL by 300.
        val width = if (size.width() > 0) size.width() else Target.SIZE_ORIGINAL
        val height = if (size.height() > 0) size.height() else Target.SIZE_ORIGINAL
        val imageViewTarget: Target<Drawable> =
            object : DrawableTarget(width, height) {

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    val image = errorDrawable?.let { ImageDrawable(it) }
                    // Glide may pass a null exception, so a generic IllegalArgumentException
                    // naming the request is used then.
                    val throwable = cause ?: IllegalArgumentException("Error while loading $request")
                    trySendBlocking(ImageResult.Error(request, image, throwable))
                    channel.close()
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    val image = placeholder?.let { ImageDrawable(it) }
                    trySendBlocking(ImageResult.Loading(image, request))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    trySendBlocking(ImageResult.Empty)
                    channel.close()
                }
            }
        val listener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on to the target's onLoadFailed, which emits the
                // error.
                cause = e
                return false
            }

            override fun onResourceReady(
                drawable: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val image = ImageDrawable(drawable)
                // Maps Glide's data source to the loader's coarser one; for example,
                // RESOURCE_DISK_CACHE and LOCAL both report DISK.
                val source = when (dataSource) {
                    DataSource.REMOTE -> LoadSource.NETWORK
                    DataSource.LOCAL,
                    DataSource.DATA_DISK_CACHE,
                    DataSource.RESOURCE_DISK_CACHE -> LoadSource.DISK
                    DataSource.MEMORY_CACHE -> LoadSource.MEMORY
                }
                trySendBlocking(ImageResult.Success(image, source, request))
                channel.close()
                // Returning true tells Glide the result is handled, so the target is not given the
                // resource; success is emitted only here.
                return true
            }
        }
        // The manager is read once so that awaitClose clears the request through the same manager
        // that started it.
        val manager = requestManager.value
        val requestBuilder = manager.load(request).apply { transform.value?.invoke(this, size) }.listener(listener)
        requestBuilder.into(imageViewTarget)
        awaitClose {
            // Clear the Glide request if the collector stopped before the load ended, so it stops and
            // releases the target and listener. An ended request is left alone: clearing it would
            // release the image just sent.
            if (imageViewTarget.request?.isRunning == true) manager.clear(imageViewTarget)
        }
    }
}

package app.imageloader

import app.unit.ImageSize
import kotlinx.coroutines.flow.Flow

/**
 * Loads an image for a request at a size, as a flow of results ending with success, error or empty.
 */
interface ImageLoader<R> {
    fun load(request: R, size: ImageSize): Flow<ImageResult>
}

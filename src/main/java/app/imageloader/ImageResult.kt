/*
 * The states of one image load: Loading may carry a placeholder, Success names its LoadSource, and
 * Error keeps the Throwable with an optional image.
 */
package app.imageloader

/**
 * One step of an image load.
 */
sealed class ImageResult {
    object Empty : ImageResult()

    data class Loading(val placeholder: ImageDrawable?, val request: Any?) : ImageResult()

    data class Success(val image: ImageDrawable, val source: LoadSource, val request: Any?) : ImageResult()

    data class Error(val request: Any?, val image: ImageDrawable?, val throwable: Throwable) : ImageResult()
}

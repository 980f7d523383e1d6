package app.unit

/**
 * The size an image is wanted at, in pixels; zero or less means the image's own size.
 */
data class ImageSize(private val width: Int, private val height: Int) {
    fun width(): Int = width

    fun height(): Int = height
}

package app.imageloader

import android.graphics.drawable.Drawable

/**
 * A loaded (or placeholder) image.
 */
data class ImageDrawable(val drawable: Drawable)

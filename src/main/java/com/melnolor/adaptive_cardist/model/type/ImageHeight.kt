/*
 * Models an image height as either automatic or a fixed integer value.
 */
package com.melnolor.adaptive_cardist.model.type

sealed class ImageHeight {
    object Auto : ImageHeight()

    data class Fixed(val value: Int) : ImageHeight()
}

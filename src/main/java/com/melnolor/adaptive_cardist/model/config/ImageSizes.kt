/*
 * Holds three image size values with no defaults, so every one must be passed.
 */
package com.melnolor.adaptive_cardist.model.config

data class ImageSizes(
    val large: Int,
    val medium: Int,
    val small: Int
)

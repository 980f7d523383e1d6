/*
 * Only default is required, and the other spacings derive from it: default 8 gives small 4, large
 * 16 and extraLarge 24.
 */
package com.melnolor.adaptive_cardist.model.config

data class SpacingConfig(
    val default: Int,
    val small: Int = default / 2,
    val medium: Int = default,
    val large: Int = default * 2,
    val extraLarge: Int = default * 3,
    val padding: Int = default
)

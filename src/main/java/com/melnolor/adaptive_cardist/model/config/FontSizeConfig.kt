/*
 * Holds font sizes per step, rising from 10 for small to 20 for extraLarge.
 */
package com.melnolor.adaptive_cardist.model.config

data class FontSizeConfig(
    val small: Int = 10,
    val default: Int = 12,
    val medium: Int = 14,
    val large: Int = 17,
    val extraLarge: Int = 20,
)

/*
 * Pairs foreground colours with an optional background colour, unset by default.
 */
package com.melnolor.adaptive_cardist.model.config

data class ContainerColorConfig(
    val foregroundColors: ForegroundColorConfig = ForegroundColorConfig(),
    val backgroundColor: String? = null,
)

/*
 * Groups font size, weight and an optional family, each with its own defaults.
 */
package com.melnolor.adaptive_cardist.model.config

data class FontConfig(
    val size: FontSizeConfig = FontSizeConfig(),
    val weight: FontWeightConfig = FontWeightConfig(),
    val family: String? = null,
)

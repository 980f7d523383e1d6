package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.FontSizeConfig
import com.melnolor.adaptive_cardist.model.config.FontWeightConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for properties (fontSizes, fontWeights and fontFamily) from hostConfig
 * file.
 */
data class FontConfigMixIn(
    @JsonProperty(value = "fontSizes")
    val size: FontSizeConfig = FontSizeConfig(),

    @JsonProperty(value = "fontWeights")
    val weight: FontWeightConfig = FontWeightConfig(),

    @JsonProperty(value = "fontFamily")
    val family: String? = null
)

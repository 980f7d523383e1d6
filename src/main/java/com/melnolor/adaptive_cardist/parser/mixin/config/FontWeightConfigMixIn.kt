package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for "fontWeights" property from hostConfig file.
 */
data class FontWeightConfigMixIn(
    @JsonProperty(value = "lighter")
    val lighter: Int = 200,

    @JsonProperty(value = "default")
    val default: Int = 400,

    @JsonProperty(value = "bolder")
    val bolder: Int = 800
)

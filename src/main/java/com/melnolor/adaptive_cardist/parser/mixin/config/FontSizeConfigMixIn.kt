package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for "fontSizes" property from hostConfig file.
 */
data class FontSizeConfigMixIn(
    @JsonProperty(value = "small")
    val small: Int = 10,

    @JsonProperty(value = "default")
    val default: Int = 12,

    @JsonProperty(value = "medium")
    val medium: Int = 14,

    @JsonProperty(value = "large")
    val large: Int = 17,

    @JsonProperty(value = "extraLarge")
    val extraLarge: Int = 20
)

package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.FontConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for the font types from hostConfig file.
 */
data class FontTypesMixIn(
    @JsonProperty(value = "default")
    val default: FontConfig = FontConfig(),

    @JsonProperty(value = "monospace")
    val monospace: FontConfig? = null
)

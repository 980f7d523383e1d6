package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ForegroundColorConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for [ContainerColorConfig] property from hostConfig file.
 */
data class ContainerColorConfigMixIn(
    @JsonProperty(value = "foregroundColors", required = true)
    val foregroundColors: ForegroundColorConfig = ForegroundColorConfig(),

    @JsonProperty(value = "backgroundColor")
    val backgroundColor: String? = null
)

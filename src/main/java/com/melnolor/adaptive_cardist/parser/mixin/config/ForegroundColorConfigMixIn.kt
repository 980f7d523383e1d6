package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ColorConfig
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON mapping data class for the "foregroundColors" property from hostConfig file.
 */
data class ForegroundColorConfigMixIn(
    @JsonProperty(value = "default", required = true)
    val default: ColorConfig = ColorConfig(),

    @JsonProperty(value = "dark")
    val dark: ColorConfig = ColorConfig(),

    @JsonProperty(value = "light")
    val light: ColorConfig = ColorConfig(),

    @JsonProperty(value = "accent")
    val accent: ColorConfig = ColorConfig(),

    @JsonProperty(value = "good")
    val good: ColorConfig = ColorConfig(),

    @JsonProperty(value = "warning")
    val warning: ColorConfig = ColorConfig(),

    @JsonProperty(value = "attention")
    val attention: ColorConfig = ColorConfig()
)

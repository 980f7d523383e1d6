/*
 * Binds JSON keys to six integer spacing values; the property defaultValue is read from the key
 * default.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only the default key is marked required; there is no no-argument constructor with defaults.
 */
internal data class SpacingConfigMixIn(
        @param:JsonProperty(value = "default", required = true)
        val defaultValue: Int,
        @param:JsonProperty("small")
        val small: Int,
        @param:JsonProperty("medium")
        val medium: Int,
        @param:JsonProperty("large")
        val large: Int,
        @param:JsonProperty("extraLarge")
        val extraLarge: Int,
        @param:JsonProperty("padding")
        val padding: Int
)

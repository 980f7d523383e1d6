/*
 * Binds the JSON keys large, medium and small to three integer image sizes, with no default
 * constructor.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

internal data class ImageSizesMixIn(
        @param:JsonProperty("large")
        val large: Int,
        @param:JsonProperty("medium")
        val medium: Int,
        @param:JsonProperty("small")
        val small: Int
)

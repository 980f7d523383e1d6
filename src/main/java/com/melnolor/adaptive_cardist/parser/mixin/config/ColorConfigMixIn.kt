/*
 * Maps a hostConfig color entry's default and subtle strings, both marked required in JSON.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

data class ColorConfigMixIn(
    @JsonProperty(value = "default", required = true)
    val default: String,
    @JsonProperty(value = "subtle", required = true)
    val subtle: String
)

/*
 * JSON model pairing a nested Feature with its on/off state, e.g.
 * {"feature":{"name":"x"},"enabled":true}; unknown fields are ignored.
 */
package com.zallano.util

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Flag @JsonCreator constructor(
    @JsonProperty("feature") val feature: Feature,
    @JsonProperty("enabled") val enabled: Boolean
)

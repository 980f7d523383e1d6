/*
 * JSON model of a feature holding only its name; other JSON fields are skipped.
 */
package com.zallano.util

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Feature @JsonCreator constructor(
    @JsonProperty("name") val name: String
)

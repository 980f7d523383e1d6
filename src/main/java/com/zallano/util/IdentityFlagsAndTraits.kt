/*
 * JSON model wrapping the "flags" array as Flag objects and ignoring other top-level fields.
 */
package com.zallano.util

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class IdentityFlagsAndTraits @JsonCreator constructor(
    @JsonProperty("flags") val flags: ArrayList<Flag>
)

package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Mix-in for elements whose type is not supported; only the type is mapped.
 */
internal abstract class NotSupportedMixIn {
    @JsonProperty(value = "type", required = true)
    private var type: String? = null
}

package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Mix-in for inputs whose type is not supported; only the common input properties are mapped.
 */
internal abstract class NotSupportedInputMix {
    @JsonProperty(value = "type", required = true)
    private var type: String? = null

    /**
     * Unlike the supported inputs, "id" is not marked required here.
     */
    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null
}

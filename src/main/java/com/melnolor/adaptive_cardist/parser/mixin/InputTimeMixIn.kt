/*
 * Maps a time input's keys to the target fields, with type and id marked required.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

internal abstract class InputTimeMixIn {
    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty(value = "id", required = true)
    private val id: String = ""

    /**
     * The JSON key is value but the target field is time. TimeDeserializer applies to this
     * property only.
     */
    @JsonProperty("value")
    @JsonDeserialize(using = TimeDeserializer::class)
    private var time: Input.Time.Time? = null

    @JsonProperty("label")
    private var label: String? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("isRequired")
    private var isRequired: Boolean? = null

    @JsonProperty("errorMessage")
    private var errorMessage: String? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null
}

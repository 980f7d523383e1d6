/*
 * Maps a date input's keys to the target fields. The date, min and max properties each carry their
 * own SimpleDateDeserializer annotation, so only those three use it.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

internal abstract class InputDateMixIn {

    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty(value = "id", required = true)
    private val id: String = ""

    @JsonProperty("date")
    @JsonDeserialize(using = SimpleDateDeserializer::class)
    private var date: Input.Date.SimpleDate? = null

    @JsonProperty("min")
    @JsonDeserialize(using = SimpleDateDeserializer::class)
    private var min: Input.Date.SimpleDate? = null

    @JsonProperty("max")
    @JsonDeserialize(using = SimpleDateDeserializer::class)
    private var max: Input.Date.SimpleDate? = null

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

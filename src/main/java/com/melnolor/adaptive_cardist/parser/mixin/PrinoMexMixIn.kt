/*
 * Binds the card root's JSON keys to the target's same-named fields, including the two version
 * keys marked required and the body of elements.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.BaseElement
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The root of the schema. Represents an Adaptive Card.
 */
internal abstract class PrinoMexMixIn {
    @JsonProperty(value = "type", required = true)
    private var type: String? = null

    @JsonProperty(value = "version", required = true)
    private var version: String = ""

    @JsonProperty(value = "melnolorCardVersion", required = true)
    private var melnolorCardVersion: String = ""

    /**
     * The backslash stops Kotlin string templating, so the key read is the literal text $schema.
     */
    @JsonProperty(value = "\$schema")
    private var schema: String? = null

    @JsonProperty(value = "body")
    private var body: List<BaseElement> = emptyList()

    @JsonProperty(value = "autoFocusId")
    private var autoFocusId: String? = null
}

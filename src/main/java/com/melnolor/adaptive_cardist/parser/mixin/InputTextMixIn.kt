/*
 * Binds a text input's JSON keys to the target's same-named fields, with type and id marked
 * required. The inline action is read as Action.Base.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class InputTextMixIn {
    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty(value = "id", required = true)
    private val id: String = ""

    @JsonProperty("isRequired")
    private var isRequired: Boolean? = null

    @JsonProperty("errorMessage")
    private var errorMessage: String? = null

    @JsonProperty("inputStyle")
    private var inputStyle: Input.Text.InputStyle? = null

    @JsonProperty("placeholder")
    private var placeholder: String? = null

    /**
     * Bound as a nullable Int, so Jackson rejects a JSON number outside the Int range instead of
     * truncating it.
     */
    @JsonProperty("rows")
    private var rows: Int? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    @JsonProperty("label")
    private var label: String? = null

    @JsonProperty("inlineAction")
    private var inlineAction: Action.Base? = null
}

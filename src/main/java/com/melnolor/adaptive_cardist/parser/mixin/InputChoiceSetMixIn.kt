/*
 * Binds a choice-set input's JSON keys to the target's fields. The choices list holds
 * Input.ChoiceSet.Choice entries, and the optional select action is read as Action.Base.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class InputChoiceSetMixIn {

    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    /**
     * Unlike the id of the container and element mix-ins, this id is marked required, as it is for
     * the date, text and time inputs.
     */
    @JsonProperty(value = "id", required = true)
    private val id: String = ""

    /**
     * Read as a plain string. This mapping does not check it against any choice's value.
     */
    @JsonProperty("value")
    private var value: String? = null

    @JsonProperty("choices")
    private val choices: List<Input.ChoiceSet.Choice> = emptyList()

    @JsonProperty("isSearchable")
    private var isSearchable: Boolean? = null

    @JsonProperty("isRequired")
    private var isRequired: Boolean? = null

    @JsonProperty("label")
    private var label: String? = null

    @JsonProperty("errorMessage")
    private var errorMessage: String? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    @JsonProperty("selectAction")
    private var selectAction: Action.Base? = null
}

/*
 * Binds a submit action's JSON keys to the target's same-named fields. Only the annotations are
 * used.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class ActionSubmitMixIn {
    @JsonProperty(value = "type", required = true)
    private var type: String = ""

    @JsonProperty("id")
    private var id: String? = null

    @JsonProperty("style")
    private var style: Action.Style? = null

    @JsonProperty("title")
    private var title: String? = null

    @JsonProperty("data")
    private var data: Action.Data? = null

    /**
     * The Auto initializer has no effect because the mix-in is abstract and only its annotations
     * are copied. A default for a missing key must come from the target class.
     */
    @JsonProperty("associatedInputs")
    private val associatedInputs: Action.Submit.AssociateInputs =
        Action.Submit.AssociateInputs.Auto
}

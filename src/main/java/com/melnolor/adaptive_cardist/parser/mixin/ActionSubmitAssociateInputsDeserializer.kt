/*
 * Reads the associateInputs setting of a submit action, where only "none" changes the result from
 * the fallback.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ActionSubmitAssociateInputsDeserializer : JsonDeserializer<Action.Submit.AssociateInputs>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Action.Submit.AssociateInputs {
        val node = parser.readValueAsTree<JsonNode>()
        // Matching ignores case. Every other text, including "auto" and unknown words, maps to
        // Auto.
        return when (node.asText().lowercase(Locale.ENGLISH)) {
            "none" -> Action.Submit.AssociateInputs.None
            else -> Action.Submit.AssociateInputs.Auto
        }
    }
}

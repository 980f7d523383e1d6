/*
 * Reads an action's data value, which may be a JSON object or a scalar, into one of two
 * Action.Data forms.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.melnolor.adaptive_cardist.parser.toMap

class ActionDataDeserializer : JsonDeserializer<Action.Data>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Action.Data {
        val node = parser.readValueAsTree<JsonNode>()

        // Objects become a property map. Any other node becomes its asText value; for example, the
        // number 42 becomes "42".
        return if (node.isObject)
            Action.Data.Properties(node.toMap())
        else
            Action.Data.Text(node.asText())
    }
}

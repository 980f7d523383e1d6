/*
 * Converts an action's style string to Action.Style without regard to case. Values it does not
 * recognise are logged and treated as Default rather than throwing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.melnolor.adaptive_cardist.parser.util.log
import java.util.Locale

class ActionStyleDeserializer : JsonDeserializer<Action.Style>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Action.Style {
        val node = parser.readValueAsTree<JsonNode>()
        // Lowercasing with a fixed English locale keeps matching independent of the device locale,
        // so "Positive" and "POSITIVE" both match "positive".
        return when (node.asText().lowercase(Locale.ENGLISH)) {
            "default" -> Action.Style.Default
            "positive" -> Action.Style.Positive
            "destructive" -> Action.Style.Destructive
            else -> {
                // An unknown value such as "warning" is logged under TAG and mapped to Default, so
                // a bad style does not abort card parsing.
                log(TAG, "Trying to deserialize Action.Style with invalid value: ${node.asText().lowercase(Locale.ENGLISH)}")
                Action.Style.Default
            }
        }
    }

    companion object {
        const val TAG = "ActionStyleDeserializer"
    }
}

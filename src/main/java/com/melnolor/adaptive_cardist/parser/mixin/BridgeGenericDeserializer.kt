/*
 * Builds a Bridge.Generic from a JSON object, keeping its bridgeActionType text and the whole
 * object, that field included, as a map.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.melnolor.adaptive_cardist.parser.toMap

class BridgeGenericDeserializer : JsonDeserializer<Bridge.Generic>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext?): Bridge.Generic {
        val node = parser.readValueAsTree<JsonNode>()
        // The object must contain bridgeActionType: get returns null when the field is absent, and
        // calling asText on that null throws.
        val action = node.get("bridgeActionType").asText()
        return Bridge.Generic(action, node.toMap())
    }
}

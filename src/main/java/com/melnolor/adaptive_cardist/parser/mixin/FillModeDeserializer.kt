/*
 * Maps a fill mode JSON value, ignoring case, to Cover or Repeat.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.FillMode
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class FillModeDeserializer : JsonDeserializer<FillMode>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): FillMode {
        val node = parser.readValueAsTree<JsonNode>()
        // Unlike the color and font deserializers there is no fallback. Any other value, such as
        // "stretch", makes error() throw IllegalStateException, and the surrounding parse fails.
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "cover" -> FillMode.Cover
            "repeat" -> FillMode.Repeat
            else -> error("FillMode value not supported : $value")
        }
    }
}

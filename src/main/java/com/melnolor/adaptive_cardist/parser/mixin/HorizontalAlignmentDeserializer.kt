/*
 * Maps a horizontal alignment JSON value, ignoring case, to Center, Left or Right, with no
 * fallback constant.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class HorizontalAlignmentDeserializer : JsonDeserializer<HorizontalAlignment>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): HorizontalAlignment {
        val node = parser.readValueAsTree<JsonNode>()
        // "RIGHT" matches after lowercasing, but an unknown value such as "justify" throws
        // IllegalStateException from error() and fails the enclosing parse rather than picking a
        // default.
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "center" -> HorizontalAlignment.Center
            "left" -> HorizontalAlignment.Left
            "right" -> HorizontalAlignment.Right
            else -> error("HorizontalAlignment value not supported: $value")
        }
    }
}

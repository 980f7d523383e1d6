/*
 * Reads a JSON value as text, lowercases it with an English locale and maps it to one of three
 * VerticalAlignment values. Unlike the other enum deserializers here, it has no fallback, so
 * unknown text throws.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class VerticalAlignmentDeserializer : JsonDeserializer<VerticalAlignment>() {

    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): VerticalAlignment {
        val value = parser.readValueAsTree<JsonNode>().asText().lowercase(Locale.ENGLISH)
        return when (value) {
            "top" -> VerticalAlignment.Top
            "center" -> VerticalAlignment.Center
            "bottom" -> VerticalAlignment.Bottom
            else -> {
                // error throws IllegalStateException with the already lowercased value, so an
                // input of "Middle" is reported as "middle".
                error("VerticalAlignment value not supported: $value")
            }
        }
    }

}

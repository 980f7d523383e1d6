/*
 * Maps a font weight JSON value, ignoring case, to Bolder, Lighter or Default. Anything else is
 * logged and returns FontWeight.Default, so an unknown weight such as "bold" falls back to the
 * default instead of failing the parse.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.parser.util.log
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class FontWeightDeserializer : JsonDeserializer<FontWeight>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): FontWeight {
        val node = parser.readValueAsTree<JsonNode>()
        // Lowercasing with Locale.ENGLISH means "BOLDER" and "Bolder" both match "bolder".
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "bolder" -> FontWeight.Bolder
            "lighter" -> FontWeight.Lighter
            "default" -> FontWeight.Default
            else -> {
                log(
                    TAG,
                    "Trying to deserialize FontWeight with invalid value: $value"
                )
                FontWeight.Default
            }
        }
    }

    companion object {
        const val TAG = "FontWeightDeserializer"
    }
}

/*
 * Reads a color value from JSON as text and maps it, ignoring case, onto one of the seven Color
 * constants. Any value it does not recognise falls back to Color.Default, so a bad color never
 * stops the parse.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.parser.util.log
import com.melnolor.adaptive_cardist.model.type.Color
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ColorDeserializer : JsonDeserializer<Color>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Color {
        val node = parser.readValueAsTree<JsonNode>()
        // Lowercasing with Locale.ENGLISH makes the match independent of the device locale, so
        // "ACCENT" and "Accent" both reach the "accent" branch.
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "accent" -> Color.Accent
            "attention" -> Color.Attention
            "dark" -> Color.Dark
            "default" -> Color.Default
            "good" -> Color.Good
            "light" -> Color.Light
            "warning" -> Color.Warning
            else -> {
                log(TAG, "Trying to deserialize Color with invalid value: $value")
                Color.Default
            }
        }
    }

    companion object {
        const val TAG = "ColorDeserializer"
    }
}

/*
 * Maps a font size JSON value, ignoring case, to one of five FontSize constants. For any other
 * value it logs under TAG and substitutes FontSize.Default.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.parser.util.log
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class FontSizeDeserializer : JsonDeserializer<FontSize>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): FontSize {
        val node = parser.readValueAsTree<JsonNode>()
        // Branch labels must be all lowercase because the input is lowercased first, so
        // "ExtraLarge" and "extraLarge" both reach the "extralarge" branch.
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "default" -> FontSize.Default
            "extralarge" -> FontSize.ExtraLarge
            "large" -> FontSize.Large
            "medium" -> FontSize.Medium
            "small" -> FontSize.Small
            else -> {
                log(
                    TAG,
                    "Trying to deserialize FontSize with invalid value: $value"
                )
                FontSize.Default
            }
        }
    }

    companion object {
        /**
         * Tag passed to log when a size value is rejected.
         */
        const val TAG = "FontSizeDeserializer"
    }
}

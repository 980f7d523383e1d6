/*
 * Converts a JSON value into a Spacing by lowercasing its text with an English locale and matching
 * it against six names. Any other value is logged under TAG and becomes Spacing.Default, so an
 * unknown spacing never aborts parsing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.melnolor.adaptive_cardist.parser.util.log
import java.util.Locale

class SpacingDeserializer : JsonDeserializer<Spacing>() {

    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): Spacing {
        // Matching runs on the lowercased text, so a camel-case "extraLarge" arrives as
        // "extralarge". That is why the branch for it is written entirely in lower case.
        val value = parser.readValueAsTree<JsonNode>().asText().lowercase(Locale.ENGLISH)
        return when (value) {
            "default" -> Spacing.Default
            "none" -> Spacing.None
            "small" -> Spacing.Small
            "medium" -> Spacing.Medium
            "large" -> Spacing.Large
            "extralarge" -> Spacing.ExtraLarge
            else -> {
                log(
                    TAG,
                    "Trying to deserialize Spacing with invalid value: $value"
                )
                Spacing.Default
            }
        }
    }

    companion object {
        const val TAG = "SpacingDeserializer"
    }

}

/*
 * Turns a JSON value into a ContainerOrientation by reading it as a tree node, taking its text and
 * matching it against two names.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ContainerOrientation
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ContainerOrientationDeserializer : JsonDeserializer<ContainerOrientation>() {

    /**
     * Matching is case-insensitive. Any other value, including an empty string, yields
     * ContainerOrientation.Default without an error.
     */
    override fun deserialize(parser: JsonParser, context: DeserializationContext): ContainerOrientation {
        // Locale.ENGLISH keeps the lowercasing independent of the default locale. Under a Turkish
        // default, "HORIZONTAL" would otherwise gain a dotless i and fail to match.
        return when (parser.readValueAsTree<JsonNode>().asText()
            .lowercase(Locale.ENGLISH)) {
            "vertical" -> ContainerOrientation.Vertical
            "horizontal" -> ContainerOrientation.Horizontal
            else -> ContainerOrientation.Default
        }
    }

}

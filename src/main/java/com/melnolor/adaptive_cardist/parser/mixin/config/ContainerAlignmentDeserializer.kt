/*
 * Converts JSON text into a ContainerAlignment by lowercasing it with an English locale and
 * matching it against six names.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.config.ContainerAlignment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

/**
 * Vertical and horizontal values share one type. Unknown values silently fall back to
 * ContainerAlignment.Default, with no logging.
 */
class ContainerAlignmentDeserializer : JsonDeserializer<ContainerAlignment>() {

    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): ContainerAlignment {
        // Only the whole value is matched. "top-left" or a padded " top" hits no branch and
        // becomes Default, while a difference in case alone never matters.
        return when (parser.readValueAsTree<JsonNode>().asText()
            .lowercase(Locale.ENGLISH)) {
            "top" -> ContainerAlignment.Top
            "center" -> ContainerAlignment.Center
            "bottom" -> ContainerAlignment.Bottom
            "left" -> ContainerAlignment.Left
            "right" -> ContainerAlignment.Right
            "stretch" -> ContainerAlignment.Stretch
            else -> ContainerAlignment.Default
        }
    }

}

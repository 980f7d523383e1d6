/*
 * Maps an image size JSON value, ignoring case, to one of the five Image.ImageSize constants. For
 * anything else it logs and falls back to Image.ImageSize.Auto.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.parser.util.log
import com.melnolor.adaptive_cardist.model.element.Image
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ImageSizeMixInDeserializer : JsonDeserializer<Image.ImageSize>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Image.ImageSize {
        val node = parser.readValueAsTree<JsonNode>()
        // Only all-lowercase labels can match, since the input text is lowercased with
        // Locale.ENGLISH first.
        return when (val value = node.asText().lowercase(Locale.ENGLISH)) {
            "auto" -> Image.ImageSize.Auto
            "large" -> Image.ImageSize.Large
            "medium" -> Image.ImageSize.Medium
            "small" -> Image.ImageSize.Small
            "stretch" -> Image.ImageSize.Stretch
            else -> {
                log(
                    TAG,
                    "Trying to deserialize ImageSize with invalid value: $value"
                )
                // The fallback here is Auto rather than a fixed size such as Medium, so an unknown
                // value like "huge" yields Auto.
                Image.ImageSize.Auto
            }
        }
    }

    companion object {
        const val TAG = "ImageSizeMixInDeserializer"
    }
}

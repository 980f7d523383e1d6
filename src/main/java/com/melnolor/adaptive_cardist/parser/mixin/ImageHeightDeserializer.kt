/*
 * Reads an image height as either the keyword auto or a pixel size. When the value is neither, it
 * returns null, so the caller gets null rather than an exception.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.extension.pxValueOrNull
import com.melnolor.adaptive_cardist.model.type.ImageHeight
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ImageHeightDeserializer : JsonDeserializer<ImageHeight>() {
    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): ImageHeight? {
        val node = parser.readValueAsTree<JsonNode>()
        val value = node.asText().lowercase(Locale.ENGLISH)
        return when {
            value == "auto" -> ImageHeight.Auto
            else -> {
                // A non-null pixel value is converted with toInt() before it is wrapped in Fixed,
                // and a null from pxValueOrNull passes through as the null result.
                val fixedSize = value.pxValueOrNull()
                fixedSize?.let { ImageHeight.Fixed(it.toInt()) }
            }
        }
    }
}

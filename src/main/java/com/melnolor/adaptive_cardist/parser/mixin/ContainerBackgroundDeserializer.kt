/*
 * Builds a container background from JSON that is either a plain string, giving a BackgroundUri,
 * or an object, giving a BackgroundImage. The object form is read into a tree once. Each optional
 * field (fillMode, horizontalAlignment, verticalAlignment) is then replayed through its own parser
 * and given to the deserializer that the context resolves for that type. Any rules of those
 * deserializers, such as throwing on an unknown value, therefore also apply here.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.BackgroundImage
import com.melnolor.adaptive_cardist.model.type.BackgroundUri
import com.melnolor.adaptive_cardist.model.type.ContainerBackground
import com.melnolor.adaptive_cardist.model.type.FillMode
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

class ContainerBackgroundDeserializer : JsonDeserializer<ContainerBackground>() {

    private fun deserializeFillMode(
        rootNode: JsonNode,
        context: DeserializationContext
    ): FillMode? {
        // Looking the deserializer up through the context uses whatever is registered for FillMode
        // instead of a fixed class. A missing fillMode key short-circuits to null without calling
        // it.
        val fillModeDeserializer =
            context.findRootValueDeserializer(context.typeFactory.constructType(FillMode::class.java))
        return rootNode["fillMode"]?.traverse(context.parser.codec)
            ?.let { fillModeDeserializer.deserialize(it, context) } as? FillMode
    }

    private fun deserializeHorizontalAlignment(
        rootNode: JsonNode,
        context: DeserializationContext
    ): HorizontalAlignment? {
        val horizontalAlignmentDeserializer =
            context.findRootValueDeserializer(context.typeFactory.constructType(HorizontalAlignment::class.java))
        return rootNode["horizontalAlignment"]?.traverse(context.parser.codec)
            ?.let { horizontalAlignmentDeserializer.deserialize(it, context) } as? HorizontalAlignment
    }

    private fun deserializeVerticalAlignment(
        rootNode: JsonNode,
        context: DeserializationContext
    ): VerticalAlignment? {
        val verticalAlignmentDeserializer =
            context.findRootValueDeserializer(context.typeFactory.constructType(VerticalAlignment::class.java))
        return rootNode["verticalAlignment"]?.traverse(context.parser.codec)
            ?.let { verticalAlignmentDeserializer.deserialize(it, context) } as? VerticalAlignment
    }

    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): ContainerBackground {
        val node = parser.readValueAsTree<JsonNode>()
        return if (node.isObject) {
            // url is the one required field of the object form, and requireNotNull throws
            // IllegalArgumentException when the key is absent.
            val url = requireNotNull(node["url"]?.asText())
            // The three optional fields are decoded independently, and each comes back null when
            // its key is missing.
            val fillMode = deserializeFillMode(node, context)
            val horizontalAlignment = deserializeHorizontalAlignment(node, context)
            val verticalAlignment = deserializeVerticalAlignment(node, context)
            BackgroundImage(url, fillMode, horizontalAlignment, verticalAlignment)
        } else {
            // Any non-object node, including a number, is taken in its text form as the URI.
            BackgroundUri(node.asText())
        }
    }
}

/*
 * Deserializes one inline entry, which is either a bare string, giving Inline.Text, or an object,
 * giving Inline.TextRun. For the object form the tree is read once. Each styling field is then
 * replayed through the deserializer the context resolves for Color, FontSize or FontWeight, so the
 * rules of whichever deserializers are registered apply field by field.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.element.Inline
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode

class InlineDeserializer : JsonDeserializer<Inline>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Inline {
        val node = parser.readValueAsTree<JsonNode>()
        return if (node.isObject) {
            // type and text are mandatory for the object form, and a missing key throws
            // IllegalArgumentException from requireNotNull.
            val type = requireNotNull(node["type"]?.asText())
            val text = requireNotNull(node["text"]?.asText())
            val colorDeserializer =
                context.findRootValueDeserializer(context.typeFactory.constructType(Color::class.java))
            // An absent key skips the deserializer and leaves color null. The safe cast also
            // yields null if the deserializer returns something that is not a Color.
            val color = node["color"]?.traverse(context.parser.codec)?.let { jsonParser ->
                colorDeserializer.deserialize(jsonParser, context) as? Color
            }
            val sizeDeserializer =
                context.findRootValueDeserializer(context.typeFactory.constructType(FontSize::class.java))
            val size = node["size"]?.traverse(context.parser.codec)?.let { jsonParser ->
                sizeDeserializer.deserialize(jsonParser, context) as? FontSize
            }
            // isSubtle is read directly with no deserializer and stays null only when the key is
            // absent.
            val isSubtle = node["isSubtle"]?.asBoolean()
            val weightDeserializer =
                context.findRootValueDeserializer(context.typeFactory.constructType(FontWeight::class.java))
            val weight = node["weight"]?.traverse(context.parser.codec)?.let { jsonParser ->
                weightDeserializer.deserialize(jsonParser, context) as? FontWeight
            }
            Inline.TextRun(
                type = type,
                text = text,
                color = color,
                size = size,
                isSubtle = isSubtle,
                weight = weight,
            )
        } else {
            // Any non-object node becomes plain text, so a number such as 5 yields Text("5").
            Inline.Text(text = node.asText())
        }
    }
}

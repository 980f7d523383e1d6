/*
 * Turns a column width JSON value into Auto, Stretch, a Fixed pixel width or a numeric Priority,
 * trying those forms in that order and throwing when none fits.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.ColumnWidth
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ColumnWidthDeserializer : JsonDeserializer<ColumnWidth>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): ColumnWidth {
        val node = parser.readValueAsTree<JsonNode>()
        val value = node.asText().lowercase(Locale.ENGLISH)
        return when {
            value == "auto" -> ColumnWidth.Auto
            value == "stretch" -> ColumnWidth.Stretch
            // Fixed keeps the whole lowercased string with its suffix, so "50PX" becomes
            // Fixed("50px").
            value.endsWith("px") -> ColumnWidth.Fixed(value)
            else -> {
                // A bare integer such as "2" becomes Priority(2), while "1.5" or "wide" fail toInt
                // and reach the throw.
                val priority = runCatching { value.toInt() }.getOrNull()
                    ?: throw Exception("ColumnWidth value not supported: $value")
                ColumnWidth.Priority(priority)
            }
        }
    }
}

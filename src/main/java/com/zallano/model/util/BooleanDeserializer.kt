/*
 * Jackson deserializer for Boolean fields that reads the current token's text and compares it
 * exactly, and case-sensitively, against two accepted spellings.
 */
package com.zallano.model.util

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

// Accepts both "true" and "1" (surrounding whitespace ignored) as true
class BooleanDeserializer : JsonDeserializer<Boolean>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Boolean {
        val value = parser.text?.trim()
        // Anything else, such as "TRUE", "yes", "0" or a null token text, yields false rather than
        // an error.
        return "true" == value || "1" == value
    }
}

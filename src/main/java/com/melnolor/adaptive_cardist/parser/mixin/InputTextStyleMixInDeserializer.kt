/*
 * Turns a JSON value into an Input.Text.InputStyle by reading it as a tree node, taking its text,
 * lowercasing it and matching it against five known names. Any unknown value is logged under TAG
 * and falls back to InputStyle.Text, so this field never stops a card from parsing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.input.Input
import com.melnolor.adaptive_cardist.model.input.Input.Text.InputStyle
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import com.melnolor.adaptive_cardist.parser.util.log
import java.util.Locale

class InputTextStyleMixInDeserializer : JsonDeserializer<Input.Text.InputStyle>() {

    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): Input.Text.InputStyle {
        // Lowercasing uses Locale.ENGLISH, so "Email" and "EMAIL" both match "email" whatever the
        // default locale is.
        val value = parser.readValueAsTree<JsonNode>().asText().lowercase(Locale.ENGLISH)
        return when (value) {
            "text" -> InputStyle.Text
            "tel" -> InputStyle.Tel
            "url" -> InputStyle.Url
            "email" -> InputStyle.Email
            "search" -> InputStyle.Search
            else -> {
                log(
                    TAG,
                    "Trying to deserialize InputStyle with invalid value: $value"
                )
                InputStyle.Text
            }
        }
    }

    companion object {
        const val TAG = "InputTextStyleMixInDeserializer"
    }

}

/*
 * Maps JSON text onto a ContainerStyle through a case-insensitive match on six names. Unknown
 * values fall back to ContainerStyle.Default.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.util.Locale

class ContainerStyleDeserializer : JsonDeserializer<ContainerStyle>() {

    /**
     * The explicit "default" branch and the else branch both give ContainerStyle.Default, and
     * nothing is logged. A typo such as "acent" therefore cannot be told apart from "default" once
     * parsing is done.
     */
    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ): ContainerStyle = when (parser.readValueAsTree<JsonNode>().asText()
        .lowercase(Locale.ENGLISH)) {
            "default" -> ContainerStyle.Default
            "accent" -> ContainerStyle.Accent
            "attention" -> ContainerStyle.Attention
            "warning" -> ContainerStyle.Warning
            "good" -> ContainerStyle.Good
            "emphasis" -> ContainerStyle.Emphasis
            else -> ContainerStyle.Default
        }

}

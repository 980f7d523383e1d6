/*
 * Builds a java.net.URL directly from the token's text. A malformed value makes the URL
 * constructor throw MalformedURLException, which propagates to the caller.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.net.URL

class UrlDeserializer : JsonDeserializer<URL>() {
    override fun deserialize(
        parser: JsonParser,
        context: DeserializationContext
    ) = URL(parser.text)
}

/*
 * Binds an open-URL action's JSON keys to the target's fields, which Jackson matches to these
 * mix-in fields by name.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.net.URL

internal abstract class ActionOpenUrlMixIn {
    @JsonProperty(value = "type", required = true)
    private var type: String = ""

    @JsonProperty("style")
    private var style: Action.Style? = null

    /**
     * UrlDeserializer applies only to this property, so the URL is not read with Jackson's default
     * URL handling.
     */
    @JsonProperty(value = "url", required = true)
    @JsonDeserialize(using = UrlDeserializer::class)
    private var url: URL? = null
}

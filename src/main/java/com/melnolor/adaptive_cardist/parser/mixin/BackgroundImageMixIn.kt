/*
 * Maps a background image's JSON keys onto the target's same-named fields. Here url is a plain
 * string with no URL deserializer, unlike the open-URL action, so its text is not checked during
 * parsing.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.FillMode
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class BackgroundImageMixIn {
    @JsonProperty(value = "url", required = true)
    private val url: String = ""

    @JsonProperty("fillMode")
    private var fillMode: FillMode? = null

    @JsonProperty("horizontalAlignment")
    private var horizontalAlignment: HorizontalAlignment? = null

    @JsonProperty("verticalAlignment")
    private var verticalAlignment: VerticalAlignment? = null
}

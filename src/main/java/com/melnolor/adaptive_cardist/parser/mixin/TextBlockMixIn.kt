/*
 * Binds a text block's JSON keys to the target's fields, with type and text marked required.
 * Styling values are typed as Color, FontSize, FontWeight and HorizontalAlignment, so how each is
 * parsed depends on the handling registered for those types.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class TextBlockMixIn {
    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty(value = "text", required = true)
    private val text: String = ""

    /**
     * Read as Color, so the value passes through whatever deserializer is set for Color, such as
     * the one ColorMixIn names.
     */
    @JsonProperty("color")
    private var color: Color? = null

    @JsonProperty("size")
    private var size: FontSize? = null

    @JsonProperty("weight")
    private var weight: FontWeight? = null

    @JsonProperty("horizontalAlignment")
    private var horizontalAlignment: HorizontalAlignment? = null

    /**
     * The JSON key wrap maps to the target field shouldWrap. The field name must match the target,
     * not the key.
     */
    @JsonProperty("wrap")
    private var shouldWrap: Boolean? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    @JsonProperty("isSubtle")
    private var isSubtle: Boolean? = null
}

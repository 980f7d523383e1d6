/*
 * Binds an image element's JSON keys to the target's same-named fields. The url is marked required
 * and kept as a plain string, and the select action is read as Action.Base.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.element.Image
import com.melnolor.adaptive_cardist.model.type.ImageHeight
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The private fields are never used in Kotlin code, only inspected by Jackson for their
 * annotations, so the unused warnings are suppressed.
 */
@Suppress("unused")
internal abstract class ImageMixIn {

    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty(value = "url", required = true)
    private val url: String = ""

    @JsonProperty("altText")
    private var altText: String? = null

    @JsonProperty("aspectRatio")
    private var aspectRatio: Float? = null

    @JsonProperty("height")
    private var height: ImageHeight? = null

    /**
     * The JSON key size maps to the target field imageSize, not to a field named size.
     */
    @JsonProperty("size")
    private var imageSize: Image.ImageSize? = null

    /**
     * Width stays a raw string, while height is read as ImageHeight.
     */
    @JsonProperty("width")
    private var width: String? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    @JsonProperty("selectAction")
    private var selectAction: Action.Base? = null
}

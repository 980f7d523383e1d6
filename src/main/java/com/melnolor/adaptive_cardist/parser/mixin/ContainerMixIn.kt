/*
 * Binds a container's JSON keys to the target's same-named fields, including its nested items and
 * optional select action. Each mix-in field is matched to the target by name, so where the key and
 * field differ, only the key in the annotation follows the JSON.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.BackgroundImage
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class ContainerMixIn {

    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty("backgroundImage")
    private var backgroundImage: BackgroundImage? = null

    /**
     * Kept as the raw string from the JSON. This mapping parses no unit or number.
     */
    @JsonProperty("minHeight")
    private var minHeight: String? = null

    @JsonProperty("items")
    private var items: List<BaseElement>? = null

    @JsonProperty("selectAction")
    private var selectAction: Action.Base? = null

    @JsonProperty("verticalContentAlignment")
    private var verticalContentAlignment: VerticalAlignment? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    /**
     * The JSON key is bleed but the target field is shouldBleed. Keep the field name in step with
     * the target class.
     */
    @JsonProperty("bleed")
    private var shouldBleed: Boolean? = null
}

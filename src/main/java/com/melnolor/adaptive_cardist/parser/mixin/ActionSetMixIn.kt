/*
 * Gives an action set's target fields their JSON keys. Jackson copies these annotations onto the
 * target field with the same name, so renaming a field here and not in the target class silently
 * drops that mapping.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class ActionSetMixIn {
    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty("horizontalAlignment")
    private var horizontalAlignment: HorizontalAlignment? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    /**
     * Each entry is read as Action.Base, so the concrete action type depends on how Action.Base
     * itself is deserialized.
     */
    @JsonProperty(value = "actions", required = true)
    private val actions: List<Action.Base> = emptyList()
}

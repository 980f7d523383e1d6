/*
 * Binds a column's JSON keys to the target's fields by field name. Nested items and the select
 * action are read as BaseElement and Action.Base, so their concrete types come from how those base
 * types are deserialized.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.BaseElement
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.type.ColumnWidth
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class ColumnMixIn {
    @JsonProperty(value = "type", required = true)
    private val type: String = ""

    @JsonProperty("id")
    private val id: String = ""

    @JsonProperty("items")
    private var items: List<BaseElement>? = null

    @JsonProperty("width")
    private var width: ColumnWidth? = null

    @JsonProperty("selectAction")
    private var selectAction: Action.Base? = null

    /**
     * The field is named verticalAlignment while the JSON key is verticalContentAlignment. The
     * field name must match the target class, and the key must match the JSON.
     */
    @JsonProperty("verticalContentAlignment")
    private var verticalAlignment: VerticalAlignment? = null

    @JsonProperty("spacing")
    private var spacing: Spacing? = null

    @JsonProperty("separator")
    private var separator: Boolean? = null
}

/*
 * Maps a column set's JSON keys to the target's fields. Each entry under columns is read as a
 * Column, so the annotations registered for Column decide how each one is parsed.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.melnolor.adaptive_cardist.model.container.Column
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.Spacing
import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class ColumnSetMixIn {

    /**
     * For a mix-in, only the field name and annotations matter. Whether it is val or var, and its
     * initial value, do not reach the target.
     */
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

    @JsonProperty("columns")
    private var columns: List<Column>? = null
}

/*
 * Binds the lineThickness and lineColor JSON keys to a separator's integer thickness and colour
 * string.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.fasterxml.jackson.annotation.JsonProperty

internal data class SeparatorConfigMixIn(
        @param:JsonProperty("lineThickness")
        val lineThickness: Int,
        @param:JsonProperty("lineColor")
        val lineColor: String
) {
    /**
     * Defaults to thickness 1 and the colour string below.
     */
    constructor() : this(
            1,
            "#B2000000"
    )
}

/*
 * Binds JSON keys for a show-card action's display: a mode string, an integer top margin and a
 * ContainerStyle.
 */
package com.melnolor.adaptive_cardist.parser.mixin.config

import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.fasterxml.jackson.annotation.JsonProperty

internal data class ShowCardConfigMixIn(
        @param:JsonProperty("actionMode")
        val actionMode: String,
        @param:JsonProperty("inlineTopMargin")
        val inlineTopMargin: Int,
        @param:JsonProperty("style")
        val style: ContainerStyle
) {
    /**
     * Defaults to Inline mode, a top margin of 16 and ContainerStyle.Default.
     */
    constructor() : this(
            "Inline",
            16,
            ContainerStyle.Default
    )
}

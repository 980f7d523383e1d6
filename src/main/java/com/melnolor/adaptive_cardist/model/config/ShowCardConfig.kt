/*
 * Holds shown-card settings: an action mode string, a top margin used for inline mode, and a
 * container style.
 */
package com.melnolor.adaptive_cardist.model.config

import com.melnolor.adaptive_cardist.model.container.ContainerStyle

data class ShowCardConfig(
    val actionMode: String = "Inline",
    val inlineTopMargin: Int = 16,
    val style: ContainerStyle = ContainerStyle.Default
) {
    companion object
}

/*
 * Holds the thickness and the color string used for separator lines.
 */
package com.melnolor.adaptive_cardist.model.config

data class SeparatorConfig(
    val lineThickness: Int = 1,
    val lineColor: String = "#B2000000"
) {
    /**
     * The empty companion lets companion extension functions be called on SeparatorConfig.
     */
    companion object
}

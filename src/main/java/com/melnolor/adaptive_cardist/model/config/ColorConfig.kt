/*
 * Holds default and subtle colours as hex strings, black and grey.
 */
package com.melnolor.adaptive_cardist.model.config

data class ColorConfig(
    val default: String = "#000000",
    val subtle: String = "#666666",
) {
    companion object
}

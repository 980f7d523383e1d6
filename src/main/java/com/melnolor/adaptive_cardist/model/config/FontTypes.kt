/*
 * Holds the font config for each font type; monospace stays null unless one is passed.
 */
package com.melnolor.adaptive_cardist.model.config

data class FontTypes(
    val default: FontConfig = FontConfig(),
    val monospace: FontConfig? = null
)

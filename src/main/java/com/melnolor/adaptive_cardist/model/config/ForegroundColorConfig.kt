/*
 * Holds one color config for each foreground color name. Any name that is not passed takes
 * whatever default was given, so setting only default changes every unset color.
 */
package com.melnolor.adaptive_cardist.model.config

data class ForegroundColorConfig(
    val default: ColorConfig = ColorConfig(),
    val dark: ColorConfig = default,
    val light: ColorConfig = default,
    val accent: ColorConfig = default,
    val good: ColorConfig = default,
    val warning: ColorConfig = default,
    val attention: ColorConfig = default
)

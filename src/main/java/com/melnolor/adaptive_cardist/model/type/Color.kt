/*
 * Lists the named color choices, with Default as the first constant.
 */
package com.melnolor.adaptive_cardist.model.type

enum class Color {
    Default,
    Dark,
    Light,
    Accent,
    Good,
    Warning,
    Attention
}

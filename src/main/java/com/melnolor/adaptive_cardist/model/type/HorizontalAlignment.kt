/*
 * Lists the horizontal placement choices; BackgroundImage uses it for image alignment.
 */
package com.melnolor.adaptive_cardist.model.type

enum class HorizontalAlignment {
    Left,
    Center,
    Right
}

/*
 * Lists the ways a background image can fill its area: Cover or Repeat.
 */
package com.melnolor.adaptive_cardist.model.type

enum class FillMode {
    Cover,
    Repeat
}

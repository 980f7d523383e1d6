/*
 * Parses a hex code point string into an Int, e.g. "1f600" gives 128512.
 */
package com.zallano.util

object EmojiCodePointParser : (String) -> Int {
  override fun invoke(hex: String): Int = hex.toInt(16)
}

/*
 * Parses strings like "120px" or "120" into an Int, giving null, or a supplied default, when
 * parsing fails.
 */
package com.melnolor.adaptive_cardist.model.extension

fun String?.pxValueOrDefault(default: Int) = pxValueOrNull() ?: default

fun String?.pxValueOrNull() = runCatching {
    if (this == null) return@runCatching null

    val removePx = this.removeSuffix("px")

    removePx.toIntOrNull()
}.onFailure {
    it.printStackTrace()
}.getOrNull()

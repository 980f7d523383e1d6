/*
 * Returns the first Unicode code point as a string, keeping a surrogate pair whole; an empty
 * string throws.
 */
@file:JvmName("StringUtilsKt")

package com.zallano.util

fun String.firstCodePointToString() = Character.toChars(codePointAt(0)).concatToString()

/*
 * Lists the reference kinds, each with a prefix symbol, a link scheme and a numeric id.
 */
package com.zallano.model

enum class ReferenceType(
	val symbol: Char,
	val scheme: String,
	val id: Long
) {

	GENERAL('/', "twist-android-virtual-scheme", -1),

	USER('@', "twist-mention", 2),
	CHANNEL('#', "twist-channel", 0),
	POST('+', "twist-thread", 1)

}

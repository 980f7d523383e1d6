/*
 * Carries a broadcast's action and its extras as a key-to-value map.
 */
package com.melnolor.androist.arch.broadcast

data class BroadcastMessage(
	val action: String,
	val extras: Map<String, Any?>
)

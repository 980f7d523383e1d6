/*
 * Immutable set of four Comet connection flags, all false by default.
 */
package com.zallano.engine.comet

data class CometState(
    val permanentConnection: Boolean = false,
    val runOnce: Boolean = false,
    val initialization: Boolean = false,
    val connected: Boolean = false
)

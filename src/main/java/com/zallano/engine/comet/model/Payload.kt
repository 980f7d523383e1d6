package com.zallano.engine.comet.model

/**
 * data is untyped; attrsOf reads it as a map only for "attrs".
 */
data class Payload(val type: String, val version: String, val data: Any) {
    /** The name CometManager reads the data by. */
    val value: Any get() = data
}

@file:JvmName("PayloadKt")

package com.zallano.engine.comet.model

@Suppress("UNCHECKED_CAST")
val Payload?.attrsOf: Map<String, Any>?
    get() {
        // Null for a null payload, another type or non-Map data; map entries are never
        // type-checked.
        if (this == null || type != "attrs") return null
        return data as? Map<String, Any>
    }

/** [attrsOf] in call form, as CometManager reads it: `attrsOf(event.payload)`. */
fun attrsOf(payload: Payload?): Map<String, Any>? = payload.attrsOf

package com.zallano.util

import com.fasterxml.jackson.databind.node.ObjectNode

// Puts an empty array under [fieldName] when the field is missing or null; returns whether it was added.
fun ObjectNode.putArrayIfMissing(fieldName: String): Boolean {
    // has() is also true for an explicit JSON null, hence the isNull check.
    return if (!has(fieldName) || get(fieldName).isNull) {
        putArray(fieldName)
        true
    } else {
        false
    }
}

package com.melnolor.adaptive_cardist.parser

import com.fasterxml.jackson.databind.JsonNode

/**
 * Given a Jackson's JsonNode it returns a map of string (keys) to any (values),
 * where nested objects become nested maps and all other values become their text.
 * E.g.
 * From
 * {
 *     "key0": {
 *         "key1": "one",
 *         "key2": "two"
 *     },
 *     "key3": "three"
 * }
 * To
 * {
 *    "key0": {
 *        "key1": "one",
 *        "key2": "two"
 *    },
 *    "key3": "three"
 * }
 *
 * @return a map with string as keys and any as values
 */
internal fun JsonNode.toMap(): Map<String, Any>  {
    // A linked map keeps the JSON field order when the map is iterated.
    val map = linkedMapOf<String, Any>()
    // Other values become text through asText, so the number 5 becomes "5" and a JSON null becomes
    // the text "null".
    fields().forEach { (key, value) ->
        if (value.isObject) {
            // Only objects are recursed into.
            map[key] = value.toMap()
        } else map[key] = value.asText()
    }
    return map
}

/*
 * Wraps a string read from JSON under the key "value" so that toString always yields "[censored]"
 * instead of the content.
 */
package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class SensitiveValue @JsonCreator constructor(@JsonProperty("value") @JvmField val value: String?) {
    override fun toString(): String {
        return "[censored]"
    }
}

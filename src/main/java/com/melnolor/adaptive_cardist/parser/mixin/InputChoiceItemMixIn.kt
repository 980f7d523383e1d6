/*
 * Maps a choice's title and value keys, both marked required, onto the target's same-named fields.
 */
package com.melnolor.adaptive_cardist.parser.mixin

import com.fasterxml.jackson.annotation.JsonProperty

internal abstract class InputChoiceItemMixIn {
    @JsonProperty(value = "title", required = true)
    private val title: String = ""

    @JsonProperty(value = "value", required = true)
    private val value: String = ""
}

/*
 * Immutable emoji record that Jackson builds through the annotated constructor, mapping JSON keys
 * such as "group" and "hexcode" onto differently named properties.
 */
package com.melnolor.androist.reactionpicker.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class Reaction @JsonCreator constructor(
    @param:JsonProperty("annotation") val annotation: String,
    @param:JsonProperty("group") val categoryId: Int,
    @param:JsonProperty("hexcode") val hexCode: String,
    @param:JsonProperty("emoji") val emoji: String,
    @param:JsonProperty("tags") val tags: List<String>
)

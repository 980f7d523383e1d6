/*
 * Jackson maps the JSON keys named in each annotation onto these non-null fields: light and dark
 * image URLs, two text lines, width and height.
 */
package com.zallano.model

import com.fasterxml.jackson.annotation.JsonProperty

data class InboxZeroMetadata(
        @JsonProperty("image_url_light") val imageLight: String,
        @JsonProperty("image_url_dark") val imageDark: String,
        @JsonProperty("line1") val line1: String,
        @JsonProperty("line2") val line2: String,
        @JsonProperty("width") val width: Int,
        @JsonProperty("height") val height: Int
)

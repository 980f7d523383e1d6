/*
 * Decodes a paged search response with a hit count, highlights, items and a cursor mark; unlike
 * NewSearchResult the cursor is non-null, so a null cursor fails construction.
 */
package com.zallano.engine.sync.task.search.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.SearchItem
import com.zallano.model.util.BooleanDeserializer

data class SearchResult @JsonCreator constructor(
    @JsonProperty("hits") val hits: Long,
    @JsonProperty("has_more") @JsonDeserialize(using = BooleanDeserializer::class) val hasMore: Boolean,
    @JsonProperty("next_cursor_mark") val nextCursorMark: String,
    @JsonProperty("highlights") val highlights: List<String>,
    @JsonProperty("items") var searchItems: List<SearchItem>?
)

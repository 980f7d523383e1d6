/*
 * Holds one page of search results decoded by Jackson from snake_case JSON keys, together with a
 * cursor mark for requesting the next page.
 */
package com.zallano.engine.sync.task.search.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.NewSearchItem
import com.zallano.model.util.BooleanDeserializer

/**
 * hasMore is read through a custom deserializer; the cursor and item list may be null, and
 * searchItems is a var so the list can be replaced after decoding.
 */
data class NewSearchResult @JsonCreator constructor(
    @JsonProperty("has_more") @JsonDeserialize(using = BooleanDeserializer::class) val hasMore: Boolean,
    @JsonProperty("next_cursor_mark") val nextCursorMark: String?,
    @JsonProperty("is_plan_restricted") val isPlanRestricted: Boolean,
    @JsonProperty("items") var searchItems: List<NewSearchItem>?
)
